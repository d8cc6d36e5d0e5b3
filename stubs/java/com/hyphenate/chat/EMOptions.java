package com.hyphenate.chat;

/**
 * Stand-in for the IM SDK's EMOptions: the app's chat settings. The in-memory chat world needs none
 * of them (no receipts, no push, group invitations are always accepted), so the setters keep
 * nothing.
 */
public class EMOptions {

    public void setAcceptInvitationAlways(boolean value) {
    }

    public void setRequireAck(boolean value) {
    }

    public void setRequireDeliveryAck(boolean value) {
    }

    public void setUseFCM(boolean value) {
    }

    public void setFCMNumber(String senderId) {
    }

    public void setMipushConfig(String appId, String appKey) {
    }

    public void allowChatroomOwnerLeave(boolean value) {
    }

    public void setDeleteMessagesAsExitGroup(boolean value) {
    }

    public void setAutoAcceptGroupInvitation(boolean value) {
    }
}
