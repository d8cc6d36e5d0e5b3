/*
 * Serializable holder linking an event to its beacons: attendee id, classification id, start time,
 * the bound beacon list and a MucRoom.
 */
package com.ralnotec.beaparty.beaprty.domains;

import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.groupfinds.domains.MucRoom;

import java.io.Serializable;
import java.util.List;

/**
 * 用于获取，绑定某个事件的相关的beacon
 */
public class EventBindBeaconBean implements Serializable {
    public String attendee_id;
    public int classify_id;
    public long start_time;
    public List<BeaconInfo> beacons;
    public MucRoom mucRoom;

}
