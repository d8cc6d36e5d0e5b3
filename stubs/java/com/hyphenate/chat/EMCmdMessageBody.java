package com.hyphenate.chat;

/**
 * Stand-in for the IM SDK's EMCmdMessageBody: the action of a CMD message, which the receiver
 * gets through onCmdMessageReceived and which no conversation keeps.
 */
public class EMCmdMessageBody extends EMMessageBody {

    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }
}
