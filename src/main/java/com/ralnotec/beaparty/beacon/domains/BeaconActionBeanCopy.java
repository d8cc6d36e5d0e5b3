/*
 * Declares the same ORMLite mapping to tb_beacon_action as BeaconActionBean, with the same columns
 * except group_find_create_time, and no toString override. Getters and setters simply read and
 * write the matching fields. equals and hashCode use the same content fields, ignoring id,
 * object_id, isExecute, state and musicName, and clone returns a shallow copy.
 */
package com.ralnotec.beaparty.beacon.domains;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "tb_beacon_action")
public class BeaconActionBeanCopy implements Serializable, Cloneable {

    private static final long serialVersionUID = 8236404866056815920L;

    /**
     * ORMLite assigns this key when a row is created; before that a new object holds 0.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int action_radius;
    @DatabaseField
    private String beacon_uuid;
    @DatabaseField
    private String beacon_major;
    @DatabaseField
    private String beacon_minor;
    @DatabaseField
    private String object_id;
    @DatabaseField
    private int owner_category;
    @DatabaseField
    private String telephone;
    @DatabaseField
    private int isExecute = 1; // 0代表关闭，1代表开启
    @DatabaseField
    private int state = 0; // 该状态目前只针对与集群查找的设备，这个设备正在被其他手机查找，0代表没有被查找，1代表正在被查找，2代表被查找完毕
    @DatabaseField
    private int isDisposable = 1; // 0代表多次执行，1代表一次性执行
    @DatabaseField
    private int action_trigger = 1; // 0代表不触发只执行一次，1代表执行一次后进入与远处状态，2代表动作不断执行
    @DatabaseField
    private int action_type;
    @DatabaseField
    private String action_content;
    @DatabaseField
    private String user_id;
    /**
     * New objects start at 30; a row loaded from the table replaces it with the stored value.
     */
    @DatabaseField
    private int intervalTimeOfExecution = 30;
    /**
     * Part of equals and hashCode, so two objects that differ only in when they last ran are not
     * equal.
     */
    @DatabaseField
    private long lastExecuteTime;

    // General userAction
    public static final int ACTION_OF_USER = 0;
    // Action of device(iBeacon)
    public static final int ACTION_OF_DEVICE = 1; //远程控制的动作
    // Action generate for group find deivces
    public static final int ACTION_OF_GROUP_FIND = 2;

    /**
     * Not annotated, so ORMLite ignores it, yet as a non-transient field it is still written by
     * Java serialization.
     */
    private String musicName;

    /**
     * ORMLite creates objects through this no-argument constructor, then sets each column, so the
     * defaults declared above are in place only until stored values overwrite them.
     */
    public BeaconActionBeanCopy() {

    }

    public int getActionRadius() {
        return action_radius;
    }

    public void setActionRadius(int action_radius) {
        this.action_radius = action_radius;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBeaconUuid() {
        return beacon_uuid;
    }

    public void setBeaconUuid(String beacon_uuid) {
        this.beacon_uuid = beacon_uuid;
    }

    public String getBeaconMajor() {
        return beacon_major;
    }

    public void setBeaconMajor(String beacon_major) {
        this.beacon_major = beacon_major;
    }

    public String getBeaconMinor() {
        return beacon_minor;
    }

    public void setBeaconMinor(String beacon_minor) {
        this.beacon_minor = beacon_minor;
    }

    public int getIsExecute() {
        return isExecute;
    }

    public void setIsExecute(int isExecute) {
        this.isExecute = isExecute;
    }

    public int getActionTrigger() {
        return action_trigger;
    }

    public void setActionTrigger(int action_trigger) {
        this.action_trigger = action_trigger;
    }

    public int getActionType() {
        return action_type;
    }

    public void setActionType(int action_type) {
        this.action_type = action_type;
    }

    public String getActionContent() {
        return action_content;
    }

    public void setActionContent(String action_content) {
        this.action_content = action_content;
    }

    public int getOwnerCategory() {
        return owner_category;
    }

    public void setOwnerCategory(int owner_category) {
        this.owner_category = owner_category;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getIsDisposable() {
        return isDisposable;
    }

    public void setIsDisposable(int isDisposable) {
        this.isDisposable = isDisposable;
    }

    public String getObjectId() {
        return object_id;
    }

    public void setObjectId(String object_id) {
        this.object_id = object_id;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    /**
     * Object.clone copies every field, id included, and shares string references; since the class
     * implements Cloneable the exception path does not occur, so the method does not return null.
     */
    @Override
    public Object clone() {
        BeaconActionBeanCopy cloneObj = null;
        try {
            cloneObj = (BeaconActionBeanCopy) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloneObj;
    }

    public String getUserId() {
        return this.user_id;
    }

    /**
     * Sets user_id, the value read back by getUserId, despite the shorter name.
     */
    public void setUseId(String user_id) {
        this.user_id = user_id;
    }

    public int getIntervalTimeOfExecution() {
        return intervalTimeOfExecution;
    }

    public void setIntervalTimeOfExecution(int intervalTimeOfExecution) {
        this.intervalTimeOfExecution = intervalTimeOfExecution;
    }

    public long getLastExecuteTime() {
        return lastExecuteTime;
    }

    public void setLastExecuteTime(long lastExecuteTime) {
        this.lastExecuteTime = lastExecuteTime;
    }

    /**
     * Content equality only: objects with different ids but identical content fields compare
     * equal, and object_id, isExecute, state and musicName are not looked at.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BeaconActionBeanCopy that = (BeaconActionBeanCopy) o;

        if (owner_category != that.owner_category) return false;
        if (isDisposable != that.isDisposable) return false;
        if (action_trigger != that.action_trigger) return false;
        if (action_type != that.action_type) return false;
        if (action_radius != that.action_radius) return false;
        // A null string matches only another null; a non-null string is compared with
        // String.equals.
        if (user_id != null ? !user_id.equals(that.user_id) : that.user_id != null) return false;
        if (beacon_uuid != null ? !beacon_uuid.equals(that.beacon_uuid) : that.beacon_uuid != null)
            return false;
        if (beacon_major != null ? !beacon_major.equals(that.beacon_major) : that.beacon_major != null)
            return false;
        if (beacon_minor != null ? !beacon_minor.equals(that.beacon_minor) : that.beacon_minor != null)
            return false;
        if (action_content != null ? !action_content.equals(that.action_content) : that.action_content != null)
            return false;
        if (lastExecuteTime != that.lastExecuteTime) return false;
        if (intervalTimeOfExecution != that.intervalTimeOfExecution) return false;
        return !(telephone != null ? !telephone.equals(that.telephone) : that.telephone != null);
    }

    /**
     * Built from the same fields as equals, in a fixed order with multiplier 31, so equal objects
     * hash alike; mutating those fields after insertion into a HashSet or HashMap key changes the
     * hash.
     */
    @Override
    public int hashCode() {
        int result = user_id != null ? user_id.hashCode() : 0;
        result = 31 * result + (beacon_uuid != null ? beacon_uuid.hashCode() : 0);
        result = 31 * result + (beacon_major != null ? beacon_major.hashCode() : 0);
        result = 31 * result + (beacon_minor != null ? beacon_minor.hashCode() : 0);
        result = 31 * result + owner_category;
        result = 31 * result + isDisposable;
        result = 31 * result + action_trigger;
        result = 31 * result + action_type;
        result = 31 * result + (action_content != null ? action_content.hashCode() : 0);
        result = 31 * result + (telephone != null ? telephone.hashCode() : 0);
        result = 31 * result + action_radius;
        // Casting drops the high 32 bits of the timestamp, so for example 4294967296L contributes
        // 0, the same as 0L.
        result = 31 * result + (int) lastExecuteTime;
        result = 31 * result + intervalTimeOfExecution;
        return result;
    }
}
