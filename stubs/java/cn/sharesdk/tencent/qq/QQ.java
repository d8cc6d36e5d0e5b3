/** Stand-in for ShareSDK's QQ platform: its name, as ShareSDK.getPlatform takes it. */
package cn.sharesdk.tencent.qq;

public class QQ {

    public static final String NAME = "QQ";
}
