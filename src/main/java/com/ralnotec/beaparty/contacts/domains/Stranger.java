/*
 * A record for a user who is not a contact. It holds the same data as Friend except the remark
 * name, is stored in the "stranger" table keyed by id, and is parcelled, serialized and compared
 * the same way. Its parcel layout has no remarkName slot, so it differs from Friend's and the two
 * cannot be read as each other. toFriend converts it back to a Friend with no remark name, so
 * getShowName on the result falls back to the nickname.
 */
package com.ralnotec.beaparty.contacts.domains;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.groupfinds.domains.LocationBean;

import java.io.Serializable;

@DatabaseTable(tableName = "stranger")
public class Stranger implements Parcelable, Serializable {
    @DatabaseField(id = true)
    private String id;//id

    @JSONField(name = "nickname")
    @DatabaseField
    private String nickName;//昵称

    @DatabaseField
    private String headshot;//用户头像

    @DatabaseField
    private String telephone;//手机

    private LocationBean location;//经纬度
    private BeaconInfo beacon;

    @DatabaseField
    private String beaconJson;
    /**
     * Included in the parcel but not stored in the database.
     */
    protected String initialLetter;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadshot() {
        return headshot;
    }

    public void setHeadshot(String headshot) {
        this.headshot = headshot;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public LocationBean getLocation() {
        return location;
    }

    public void setLocation(LocationBean location) {
        this.location = location;
    }

    public BeaconInfo getBeacon() {
        return beacon;
    }

    public void setBeacon(BeaconInfo beacon) {
        this.beacon = beacon;
    }

    public String getBeaconJson() {
        return beaconJson;
    }

    public void setBeaconJson(String beaconJson) {
        this.beaconJson = beaconJson;
    }

    public String getInitialLetter() {
        return initialLetter;
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }

    /**
     * The write order must match the reads in the Parcel constructor one for one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.nickName);
        dest.writeString(this.headshot);
        dest.writeString(this.telephone);
        dest.writeSerializable(this.location);
        dest.writeParcelable(this.beacon, flags);
        dest.writeString(this.beaconJson);
        dest.writeString(this.initialLetter);
    }

    public Stranger() {
    }

    protected Stranger(Parcel in) {
        this.id = in.readString();
        this.nickName = in.readString();
        this.headshot = in.readString();
        this.telephone = in.readString();
        // The cast requires the value written as a Serializable to be a LocationBean.
        this.location = (LocationBean) in.readSerializable();
        this.beacon = in.readParcelable(BeaconInfo.class.getClassLoader());
        this.beaconJson = in.readString();
        this.initialLetter = in.readString();
    }

    public static final Parcelable.Creator<Stranger> CREATOR = new Parcelable.Creator<Stranger>() {
        @Override
        public Stranger createFromParcel(Parcel source) {
            return new Stranger(source);
        }

        @Override
        public Stranger[] newArray(int size) {
            return new Stranger[size];
        }
    };

    /**
     * Equality uses id alone, so the same user seen twice with different details counts as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Stranger stranger = (Stranger) o;

        return id != null ? id.equals(stranger.id) : stranger.id == null;

    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    /**
     * Unlike Friend.toStranger, this needs a non-null stranger. initialLetter is not copied and
     * remarkName stays null.
     */
    public static Friend toFriend(Stranger stranger) {
        Friend friend = new Friend();
        friend.setId(stranger.getId());
        friend.setNickName(stranger.getNickName());
        friend.setHeadshot(stranger.getHeadshot());
        friend.setTelephone(stranger.getTelephone());
        friend.setLocation(stranger.getLocation());
        friend.setBeacon(stranger.getBeacon());
        friend.setBeaconJson(stranger.getBeaconJson());

        return friend;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
