/*
 * Holds a compact group-find record; ShowGroupFindController parses each page of nearby results
 * into a list of these. Its snake_case fields are exposed through camelCase accessors, and
 * JSONField names keep the snake_case keys in JSON. It passes between Android components as a
 * Parcelable and can also go through Java serialization, since its LocationBean field is
 * Serializable. Identity is by id only.
 */
package com.ralnotec.beaparty.groupfinds.domains;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class GroupFindSimple implements Parcelable, Serializable {

    private String id;
    private String title;
    private String image;
    private String headshot;

    private String creator_id;
    private String creator_name;
    private long lose_time;
    private LocationBean lose_location;
    private String reward;
    private int browse_count;
    private boolean has_red_packet;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * The getter and setter carry the same JSON name, so both reading and writing use the key
     * creator_id rather than the name derived from the accessor. The later annotated pairs follow
     * the same pattern.
     */
    @JSONField(name = "creator_id")
    public String getCreatorId() {
        return creator_id;
    }

    @JSONField(name = "creator_id")
    public void setCreatorId(String creator_id) {
        this.creator_id = creator_id;
    }

    @JSONField(name = "creator_name")
    public String getCreatorName() {
        return creator_name;
    }

    @JSONField(name = "creator_name")
    public void setCreatorName(String creator_name) {
        this.creator_name = creator_name;
    }

    public String getHeadshot() {
        return headshot;
    }

    public void setHeadshot(String head_shot) {
        this.headshot = head_shot;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @JSONField(name = "lose_time")
    public long getLoseTime() {
        return lose_time;
    }

    @JSONField(name = "lose_time")

    public void setLoseTime(long lose_time) {
        this.lose_time = lose_time;
    }

    @JSONField(name = "lose_location")
    public LocationBean getLoseLocation() {
        return lose_location;
    }

    @JSONField(name = "lose_location")
    public void setLoseLocation(LocationBean lose_location) {
        this.lose_location = lose_location;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    @JSONField(name = "browse_count")
    public int getBrowseCount() {
        return browse_count;
    }

    @JSONField(name = "browseCount")
    public void setBrowse_count(int browse_count) {
        this.browse_count = browse_count;
    }

    @JSONField(name = "has_red_packet")
    public boolean hasRedPacket() {
        return has_red_packet;
    }

    @JSONField(name = "has_red_packet")
    public void setHasRedPacket(boolean has_red_packet) {
        this.has_red_packet = has_red_packet;
    }

    /**
     * Compares only id, so two summaries with the same id but different titles are equal. Null ids
     * are equal to each other and hash to 0.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GroupFindSimple that = (GroupFindSimple) o;

        return id != null ? id.equals(that.id) : that.id == null;

    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is id, image, creator_id, creator_name, headshot, title, lose_time,
     * lose_location, reward, browse_count, has_red_packet. It differs from the field declaration
     * order. The Parcel constructor must read in exactly this order, so moving one line on either
     * side shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.image);
        dest.writeString(this.creator_id);
        dest.writeString(this.creator_name);
        dest.writeString(this.headshot);
        dest.writeString(this.title);
        dest.writeLong(this.lose_time);
        // LocationBean is not Parcelable, so it is written through Java serialization inside the
        // parcel, and the constructor reads it back with a cast.
        dest.writeSerializable(this.lose_location);
        dest.writeString(this.reward);
        dest.writeInt(this.browse_count);
        // Parcel has no boolean writer used here, so the flag travels as one byte, 1 or 0. The
        // constructor treats any nonzero byte as true.
        dest.writeByte(this.has_red_packet ? (byte) 1 : (byte) 0);
    }

    public GroupFindSimple() {
    }

    /**
     * Mirrors writeToParcel one read per field, in the same order. Protected because instances
     * from a parcel are created through CREATOR.
     */
    protected GroupFindSimple(Parcel in) {
        this.id = in.readString();
        this.image = in.readString();
        this.creator_id = in.readString();
        this.creator_name = in.readString();
        this.headshot = in.readString();
        this.title = in.readString();
        this.lose_time = in.readLong();
        this.lose_location = (LocationBean) in.readSerializable();
        this.reward = in.readString();
        this.browse_count = in.readInt();
        this.has_red_packet = in.readByte() != 0;
    }

    /**
     * Lets Android rebuild instances and typed arrays from a parcel. Parcelable classes need this
     * public static field named CREATOR.
     */
    public static final Creator<GroupFindSimple> CREATOR = new Creator<GroupFindSimple>() {
        @Override
        public GroupFindSimple createFromParcel(Parcel source) {
            return new GroupFindSimple(source);
        }

        @Override
        public GroupFindSimple[] newArray(int size) {
            return new GroupFindSimple[size];
        }
    };
}
