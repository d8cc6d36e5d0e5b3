/*
 * Carries an id string and a MucRoom through getters and setters. MucRoom is also Serializable, so
 * the pair can go through Java serialization together.
 */
package com.ralnotec.beaparty.groupfinds.domains;

import java.io.Serializable;

public class CreateGroupFindResponse implements Serializable {
    private String id;
    private MucRoom mucRoom;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public MucRoom getMucRoom() {
        return mucRoom;
    }

    public void setMucRoom(MucRoom mucRoom) {
        this.mucRoom = mucRoom;
    }
}
