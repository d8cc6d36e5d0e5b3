/*
 * ORMLite entity for tb_beacon_for_user. Each row ties a beacon, given by uuid, majorId and
 * minorId strings, to a friend's user id and nickname, so a scanned beacon can be shown by name.
 */
package com.ralnotec.beaparty.beacon.domains;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A friend's beacon, kept so a scanned beacon can be matched to the friend.
 */
@DatabaseTable(tableName = "tb_beacon_for_user")
public class BeaconForUser {

    /**
     * Generated by the database on insert; 0 on an unsaved object.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String userId;
    /**
     * Copy of the friend's nickname at the time the row was written.
     */
    @DatabaseField
    private String nickName;
    /**
     * The beacon matches only when uuid, majorId and minorId are all equal.
     */
    @DatabaseField
    private String uuid;
    @DatabaseField
    private String majorId;
    @DatabaseField
    private String minorId;

    /**
     * ORMLite builds objects through this constructor when reading rows.
     */
    public BeaconForUser() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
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
