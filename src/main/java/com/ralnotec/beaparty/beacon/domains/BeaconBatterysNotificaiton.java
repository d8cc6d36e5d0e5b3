/*
 * ORMLite entity for tb_beacon_batterys_notification. It identifies a beacon by uuid, majorId and
 * minorId strings and stores when its last low-battery notification was sent.
 */
package com.ralnotec.beaparty.beacon.domains;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Last low-battery notification of a beacon, so BeaconService does not repeat it too
 * often.
 */
@DatabaseTable(tableName = "tb_beacon_batterys_notification")
public class BeaconBatterysNotificaiton {

    /**
     * Generated on insert; 0 until the row is saved.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String uuid;
    @DatabaseField
    private String majorId;
    @DatabaseField
    private String minorId;
    /**
     * Seconds in an int, so it must be compared with a seconds clock, not
     * System.currentTimeMillis() directly.
     */
    @DatabaseField
    private int time; //通知时间 (s)

    /**
     * Required by ORMLite to create objects for rows it reads.
     */
    public BeaconBatterysNotificaiton() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMajorId() {
        return majorId;
    }

    public void setMajorId(String majorId) {
        this.majorId = majorId;
    }

    public String getMinorId() {
        return minorId;
    }

    public void setMinorId(String minorId) {
        this.minorId = minorId;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
