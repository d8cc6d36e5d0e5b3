/*
 * Extends the chat SDK's group info with an owner field; it stays null until setGroupOwner is
 * called.
 */
package com.ralnotec.beaparty.contacts.domains;

import com.hyphenate.chat.EMGroupInfo;

import java.io.Serializable;

public class IMGroupInfo extends EMGroupInfo implements Serializable {
    private String groupOwner;

    public IMGroupInfo(String groupId, String groupName) {
        super(groupId, groupName);
    }

    public String getGroupOwner() {
        return groupOwner;
    }

    public void setGroupOwner(String groupOwner) {
        this.groupOwner = groupOwner;
    }

}
