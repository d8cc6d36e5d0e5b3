/*
 * Serializable record of one event or group the user posted, as shown in a row by EventofMyHolder.
 */
package com.ralnotec.beaparty.me.domains;

import com.ralnotec.beaparty.beacon.domains.BeaconActionBean;

import java.io.Serializable;
import java.util.List;

public class MyEventBean implements Serializable {
    public String id;
    public String title;
    public String image;

    /**
     * EventofMyHolder treats 1 as a group and any other value as an event.
     */
    public int category;
    public String object_id;
    //state0是进行中，，，1是删除，。。2是过期
    public int state;
    /**
     * Seconds, not milliseconds: EventofMyHolder multiplies by 1000 before formatting.
     */
    public long time;
    public List<BeaconActionBean> actions;
}
