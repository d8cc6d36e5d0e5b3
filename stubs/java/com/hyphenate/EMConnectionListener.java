package com.hyphenate;

/**
 * Stand-in for the IM SDK's EMConnectionListener: told when the chat connection comes up, and
 * when it drops with an EMError code.
 */
public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int error);
}
