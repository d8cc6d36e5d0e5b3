/*
 * Holds one nearby chat room as stored in tb_near_field_room and as passed between screens in a
 * Parcel. The id column is the primary key and alone decides equality and hash code, so two rooms
 * with the same id match whatever their other fields hold. distance and beacons carry no
 * DatabaseField and are not stored in the table; the beacons persist only as the beaconJson text.
 * writeToParcel and the Parcel constructor handle the fields in the same order, and a new field
 * must be added at the same position on both sides.
 */
package com.ralnotec.beaparty.nearfieldchats.domains;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;

import java.io.Serializable;
import java.util.List;

@DatabaseTable(tableName = "tb_near_field_room")
public class NearFieldRoom implements Parcelable, Serializable, Cloneable {

    /**
     * Room id returned by the create request; SelectDevicesController also uses it as the chat
     * room id to join.
     */
    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private int isJoinChatView;

    @DatabaseField
    private int quitTime;

    @DatabaseField
    private String beaconJson;

    @DatabaseField
    private String name;

    /**
     * Not persisted; NearFieldRoomHolder shows it with an "m" suffix, or an unknown label when
     * empty.
     */
    private String distance;

    @DatabaseField
    private String content;

    private List<BeaconInfo> beacons;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsJoinChatView() {
        return isJoinChatView;
    }

    public void setIsJoinChatView(int isJoinChatView) {
        this.isJoinChatView = isJoinChatView;
    }

    public int getQuitTime() {
        return quitTime;
    }

    public void setQuitTime(int quitTime) {
        this.quitTime = quitTime;
    }

    public String getBeaconJson() {
        return beaconJson;
    }

    public void setBeaconJson(String beaconJson) {
        this.beaconJson = beaconJson;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public List<BeaconInfo> getBeacons() {
        return beacons;
    }

    public void setBeacons(List<BeaconInfo> beacons) {
        this.beacons = beacons;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NearFieldRoom that = (NearFieldRoom) o;

        // Two rooms whose ids are both null count as equal.
        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.isJoinChatView);
        dest.writeInt(this.quitTime);
        dest.writeString(this.beaconJson);
        dest.writeString(this.name);
        dest.writeString(this.distance);
        dest.writeString(this.content);
        // writeTypedList and createTypedArrayList are a pair, so a null beacons list is read back
        // as null and an empty one as empty.
        dest.writeTypedList(this.beacons);
    }

    public NearFieldRoom() {
    }

    /**
     * Reads each field in exactly the order writeToParcel wrote it; swapping any two reads would
     * mix up their values.
     */
    protected NearFieldRoom(Parcel in) {
        this.id = in.readString();
        this.isJoinChatView = in.readInt();
        this.quitTime = in.readInt();
        this.beaconJson = in.readString();
        this.name = in.readString();
        this.distance = in.readString();
        this.content = in.readString();
        this.beacons = in.createTypedArrayList(BeaconInfo.CREATOR);
    }

    public static final Creator<NearFieldRoom> CREATOR = new
            Creator<NearFieldRoom>() {
                @Override
                public NearFieldRoom createFromParcel(Parcel source) {
                    return new NearFieldRoom(source);
                }

                @Override
                public NearFieldRoom[] newArray(int size) {
                    return new NearFieldRoom[size];
                }
            };
}
