/*
 * Reads each PDU of an incoming SMS. When a message mentions the app name or "Bealinks", it passes
 * the first run of digits in the body to the one listener set with setOnHasNewSmsListener. With no
 * listener set, messages are only logged.
 */
package com.ralnotec.beaparty.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.apkfuns.logutils.LogUtils;
import com.ralnotec.beaparty.R;
import com.ralnotec.beaparty.utils.UIUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信
 */

public class IncomingSMSReceiver extends BroadcastReceiver {

    /**
     * Holds one listener; each set call replaces the previous one, and setting null stops
     * delivery.
     */
    private OnHasNewSmsListener mOnHasNewSmsListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.d("IncomingSMSReceiver : 收到新短信");
        // 获取短信内容
        Bundle bundle = intent.getExtras();
        // pdus短信单位byte
        Object[] pdus = (Object[]) bundle.get("pdus");
        // Each PDU is parsed and filtered on its own, so a message split over several PDUs can
        // reach the listener once per part.
        for (Object p : pdus) {
            // 获取单条短消息
            SmsMessage sms = SmsMessage.createFromPdu((byte[]) p);
            // 获取短信的发送者
            String sender = sms.getOriginatingAddress();
            // 短信内容
            String strMsg = sms.getMessageBody();
            LogUtils.d("IncomingSMSReceiver : 收到信短信:sender:" + sender);
            //这里过滤短信
            if (mOnHasNewSmsListener != null && (strMsg.contains(UIUtils.getString(R.string.app_name)) || strMsg.contains("Bealinks"))) {
                Pattern pattern = Pattern.compile("[0-9]+");
                Matcher matcher = pattern.matcher(strMsg);
                // The first run of digits is taken, e.g. "Bealinks code 4821, valid 5 min" gives
                // "4821".
                mOnHasNewSmsListener.onHasNewSms(matcher.find() ? matcher.group() : "");
            }
        }
    }


    public void setOnHasNewSmsListener(OnHasNewSmsListener onHasNewSmsListener) {
        this.mOnHasNewSmsListener = onHasNewSmsListener;
    }

    public interface OnHasNewSmsListener {
        /**
         * Gets "" when a matching message has no digits.
         */
        void onHasNewSms(String smsCode);
    }
}
