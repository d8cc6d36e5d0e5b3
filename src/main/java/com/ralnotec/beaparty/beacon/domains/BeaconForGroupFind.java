/*
 * ORMLite entity for tb_beacon_for_group_find. Each row links one beacon, given by uuid, majorId
 * and minorId strings, to a group find id, with the group find's title stored next to it. Nothing
 * in the table stops the same beacon or the same group find from having several rows.
 */
package com.ralnotec.beaparty.beacon.domains;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A beacon bound to a group find (集群查找).
 */
@DatabaseTable(tableName = "tb_beacon_for_group_find")
public class BeaconForGroupFind {

    /**
     * Generated by the database on insert; 0 before that.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String groupFindId;
    /**
     * Stored with the row, so the title can be shown without fetching the group find again.
     */
    @DatabaseField
    private String groupFindTitle;
    /**
     * uuid, majorId and minorId together name the beacon; all three are needed to match a scanned
     * beacon.
     */
    @DatabaseField
    private String uuid;
    @DatabaseField
    private String majorId;
    @DatabaseField
    private String minorId;

    /**
     * No-argument constructor used by ORMLite when reading rows.
     */
    public BeaconForGroupFind() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGroupFindId() {
        return groupFindId;
    }

    public void setGroupFindId(String groupFindId) {
        this.groupFindId = groupFindId;
    }

    public String getGroupFindTitle() {
        return groupFindTitle;
    }

    public void setGroupFindTitle(String groupFindTitle) {
        this.groupFindTitle = groupFindTitle;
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
}
