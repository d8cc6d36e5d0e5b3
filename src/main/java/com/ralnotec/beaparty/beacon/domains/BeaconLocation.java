/*
 * ORMLite entity for tb_beacon_location. It holds one beacon's last known place: an address name,
 * latitude and longitude as doubles, the time in seconds, and an upload state. The beacon is
 * identified by uuid, majorId and minorId strings.
 */
package com.ralnotec.beaparty.beacon.domains;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Last known location of one of my beacons. uploadState: 1 = 上传中, 2 = 上传成功, 3 = 上传失败.
 */
@DatabaseTable(tableName = "tb_beacon_location")
public class BeaconLocation {

    /**
     * Generated on insert; 0 until the row is saved.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String name; //地址
    @DatabaseField
    private String uuid;
    @DatabaseField
    private String majorId;
    @DatabaseField
    private String minorId;
    /**
     * Doubles in degrees; an unset field reads back as 0.0.
     */
    @DatabaseField
    private double latitude;
    @DatabaseField
    private double longitude;
    /**
     * Seconds in an int, unlike the millisecond time of ActionLog.
     */
    @DatabaseField
    private int time; //时间 (s)
    /**
     * Defaults to 0 when never set, which is none of the three states 1, 2 or 3 listed for the
     * class.
     */
    @DatabaseField
    private int uploadState;

    /**
     * Needed by ORMLite to create objects from rows.
     */
    public BeaconLocation() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getUploadState() {
        return uploadState;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }
}
