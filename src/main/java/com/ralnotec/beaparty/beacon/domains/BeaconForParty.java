/*
 * ORMLite entity for tb_beacon_for_party. It links a beacon, given by uuid, majorId and minorId
 * strings, to a party id and copies the party's start and end time. Both times are in seconds, so
 * they must be multiplied by 1000 before being compared with Java millisecond clocks; for example
 * an endTime of 1500 matches 1500000 ms.
 */
package com.ralnotec.beaparty.beacon.domains;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A beacon bound to a party (活动). Start and end time are the party's, in seconds.
 */
@DatabaseTable(tableName = "tb_beacon_for_party")
public class BeaconForParty {

    /**
     * Generated on insert; 0 until the row is saved.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String partyId;
    @DatabaseField
    private String uuid;
    @DatabaseField
    private String majorId;
    @DatabaseField
    private String minorId;
    /**
     * Seconds; a field left unset reads back as 0.
     */
    @DatabaseField
    private long startTime;
    @DatabaseField
    private long endTime;

    /**
     * Required by ORMLite to instantiate rows it reads.
     */
    public BeaconForParty() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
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

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
