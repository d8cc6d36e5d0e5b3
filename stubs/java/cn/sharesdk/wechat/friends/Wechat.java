/** Stand-in for ShareSDK's Wechat platform: its name, as ShareSDK.getPlatform takes it. */
package cn.sharesdk.wechat.friends;

public class Wechat {

    public static final String NAME = "Wechat";
}
