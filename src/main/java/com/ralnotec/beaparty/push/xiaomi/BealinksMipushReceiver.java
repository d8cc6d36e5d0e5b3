/*
 * Extends the Hyphenate Xiaomi push receiver. A successful register result stores its token in
 * Bugtags under push_token, the same key the Huawei receiver uses. A pass-through message starts
 * BeaconService when it is not already running, and command results only reach the superclass.
 */
package com.ralnotec.beaparty.push.xiaomi;

import android.content.Context;
import android.content.Intent;

import com.apkfuns.logutils.LogUtils;
import com.bugtags.library.Bugtags;
import com.hyphenate.chat.EMMipushReceiver;
import com.ralnotec.beaparty.beacon.service.BeaconService;
import com.ralnotec.beaparty.utils.SystemUtil;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.List;

public class BealinksMipushReceiver extends EMMipushReceiver {
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        super.onReceiveRegisterResult(context, miPushCommandMessage);
        String command = miPushCommandMessage.getCommand();
        if ("register".equals(command)) {
            List<String> args = miPushCommandMessage.getCommandArguments();
            // The token is the first command argument. With no arguments it is null and is
            // recorded as the text null.
            String token = (args != null && args.size() > 0) ? args.get(0) : null;
            // A result code of 0 marks success, and failed registrations are not recorded.
            if (miPushCommandMessage.getResultCode() == 0L) {
                Bugtags.setUserData("push_token", "小米推送的token:" + token);
            }
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context applicationContext, MiPushMessage miPushMessage) {
        super.onReceivePassThroughMessage(applicationContext, miPushMessage);
        LogUtils.tag("push").d("收到推送消息");
        try {
            Intent intent = new Intent(applicationContext, BeaconService.class);
            // The running check uses the service's canonical class name. Any exception from it or
            // from startService is reported to Bugtags instead of propagating.
            if(!SystemUtil.isServiceWork(applicationContext, BeaconService.class.getCanonicalName())) {
                applicationContext.startService(intent);
            }
        } catch (Exception e){
            Bugtags.sendException(e);
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        super.onCommandResult(context, miPushCommandMessage);
    }
}
