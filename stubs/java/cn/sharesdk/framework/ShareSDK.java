/**
 * Stand-in for ShareSDK's entry point: each platform name maps to the Android app that receives
 * the share.
 */
package cn.sharesdk.framework;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.whatsapp.WhatsApp;

public class ShareSDK {

    /** Returns null for a name no platform has. */
    public static Platform getPlatform(String name) {
        String pkg;
        if (Wechat.NAME.equals(name) || WechatMoments.NAME.equals(name)) {
            pkg = "com.tencent.mm";
        } else if (QQ.NAME.equals(name)) {
            pkg = "com.tencent.mobileqq";
        } else if (QZone.NAME.equals(name)) {
            pkg = "com.qzone";
        } else if (Facebook.NAME.equals(name)) {
            pkg = "com.facebook.katana";
        } else if (WhatsApp.NAME.equals(name)) {
            pkg = "com.whatsapp";
        } else {
            return null;
        }
        return new Platform(name, pkg);
    }
}
