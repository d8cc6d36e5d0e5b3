package com.hyphenate.chat;

/**
 * Stand-in for the IM SDK's EMGroupOptions: the member limit of a new group (checked) and its style
 * (every group here is open).
 */
public class EMGroupOptions {

    public int maxUsers = 200;

    public EMGroupManager.EMGroupStyle style = EMGroupManager.EMGroupStyle.EMGroupStylePublicOpenJoin;
}
