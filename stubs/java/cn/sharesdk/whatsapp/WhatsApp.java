/** Stand-in for ShareSDK's WhatsApp platform: its name, as ShareSDK.getPlatform takes it. */
package cn.sharesdk.whatsapp;

public class WhatsApp {

    public static final String NAME = "WhatsApp";
}
