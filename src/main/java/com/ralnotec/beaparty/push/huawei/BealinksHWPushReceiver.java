/*
 * Extends the Hyphenate Huawei push receiver to record the push token as Bugtags user data under
 * push_token, prefixed with a label. Pass-through messages are only handed to the superclass.
 */
package com.ralnotec.beaparty.push.huawei;

import android.content.Context;
import android.os.Bundle;

import com.bugtags.library.Bugtags;
import com.hyphenate.chat.EMHWPushReceiver;

public class BealinksHWPushReceiver extends EMHWPushReceiver {

    /**
     * 获取token
     * @param context
     * @param token
     * @param extras
     */
    @Override
    public void onToken(Context context, String token, Bundle extras){
        super.onToken(context,token, extras);
        // A null token is not recorded.
        if(token!=null){
            Bugtags.setUserData("push_token","华为推送token:"+token);
        }
    }

    /**
     * HMS透传消息回调函数
     * @param context
     * @param msg
     * @param extras
     */
    @Override
    public void onPushMsg(Context context, byte[] msg, String extras){
        super.onPushMsg(context, msg, extras);
    }

}
