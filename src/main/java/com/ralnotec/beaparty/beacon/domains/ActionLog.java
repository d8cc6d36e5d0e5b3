/*
 * ORMLite entity for the table tb_action_log. Each row holds the beacon's uuid, major and minor as
 * strings, a title and content, the time in milliseconds, and the owning user's id. Queries
 * filtering by user must use the column name user_id.
 */
package com.ralnotec.beaparty.beacon.domains;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 已执行动作的记录. BeaconService writes one row for each action it runs; ActionLogDao
 * lists the rows of the stored user, newest first.
 */
@DatabaseTable(tableName = "tb_action_log")
public class ActionLog {

    /**
     * Filled in by the database on insert; it is 0 on an object that has not been saved.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Unlike the seconds used in the other beacon tables, this is milliseconds, e.g. 1500 s is
     * stored as 1500000.
     */
    @DatabaseField
    private long time; //执行时间 (ms)
    @DatabaseField
    private String beaconUuid;
    @DatabaseField
    private String beaconMajor;
    @DatabaseField
    private String beaconMinor;
    @DatabaseField
    private String title;
    @DatabaseField
    private String content;
    /**
     * The only field with an explicit column name; the other fields use the field name as the
     * column name.
     */
    @DatabaseField(columnName = "user_id")
    private String userId;

    /**
     * ORMLite needs a no-argument constructor to build objects from rows it reads.
     */
    public ActionLog() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getBeaconUuid() {
        return beaconUuid;
    }

    public void setBeaconUuid(String beaconUuid) {
        this.beaconUuid = beaconUuid;
    }

    public String getBeaconMajor() {
        return beaconMajor;
    }

    public void setBeaconMajor(String beaconMajor) {
        this.beaconMajor = beaconMajor;
    }

    public String getBeaconMinor() {
        return beaconMinor;
    }

    public void setBeaconMinor(String beaconMinor) {
        this.beaconMinor = beaconMinor;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
