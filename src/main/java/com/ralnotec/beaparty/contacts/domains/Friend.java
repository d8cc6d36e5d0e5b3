/*
 * A contact record that can be stored, parsed from JSON and passed between screens. ORMLite keeps
 * the fields marked @DatabaseField in the "friend" table, with id as the key. fastjson maps
 * remark_name and nickname, and Parcelable and Serializable carry the object between screens.
 * location and beacon are not database columns; beaconJson is the stored column for beacon data.
 * Identity rests on id alone, toStranger converts the record to a non-contact, and getShowName
 * picks the label to display.
 */
package com.ralnotec.beaparty.contacts.domains;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.groupfinds.domains.LocationBean;

import java.io.Serializable;

@DatabaseTable(tableName = "friend")
public class Friend implements Parcelable, Serializable {
    @DatabaseField(id = true)
    private String id;//id

    @JSONField(name = "remark_name")
    @DatabaseField
    private String remarkName;//备注名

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
     * Not a database column, but it is included in the parcel.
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

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public Friend() {
    }

    /**
     * Two records are equal when they are the same class and both ids match or both are null.
     * Names and other fields are ignored, so two copies of one contact with different remark names
     * are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Friend friend = (Friend) o;

        return id != null ? id.equals(friend.id) : friend.id == null;

    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }

    /**
     * A null friend gives an empty Stranger. remarkName and initialLetter are not copied.
     */
    public static Stranger toStranger(Friend friend) {
        Stranger stranger = new Stranger();
        if (friend != null) {
            stranger.setId(friend.getId());
            stranger.setNickName(friend.getNickName());
            stranger.setHeadshot(friend.getHeadshot());
            stranger.setTelephone(friend.getTelephone());
            stranger.setLocation(friend.getLocation());
            stranger.setBeacon(friend.getBeacon());
            stranger.setBeaconJson(friend.getBeaconJson());
        }
        return stranger;
    }


    /**
     * The write order must match the read order in the Parcel constructor exactly. Adding,
     * removing or reordering a field on only one side shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.remarkName);
        dest.writeString(this.nickName);
        dest.writeString(this.headshot);
        dest.writeString(this.telephone);
        // location travels as a Serializable and is cast back on read, so LocationBean must be
        // Serializable.
        dest.writeSerializable(this.location);
        dest.writeParcelable(this.beacon, flags);
        dest.writeString(this.beaconJson);
        dest.writeString(this.initialLetter);
    }

    protected Friend(Parcel in) {
        this.id = in.readString();
        this.remarkName = in.readString();
        this.nickName = in.readString();
        this.headshot = in.readString();
        this.telephone = in.readString();
        this.location = (LocationBean) in.readSerializable();
        // BeaconInfo's class loader is passed so the nested parcelable can be rebuilt.
        this.beacon = in.readParcelable(BeaconInfo.class.getClassLoader());
        this.beaconJson = in.readString();
        this.initialLetter = in.readString();
    }

    public static final Parcelable.Creator<Friend> CREATOR = new Parcelable.Creator<Friend>() {
        @Override
        public Friend createFromParcel(Parcel source) {
            return new Friend(source);
        }

        @Override
        public Friend[] newArray(int size) {
            return new Friend[size];
        }
    };

    /**
     * A non-empty remark name wins over the nickname, and the chosen one is trimmed. Examples:
     * remark " Bob " gives "Bob"; remark null and nickname "Amy" gives "Amy"; both empty gives "".
     * A remark of only spaces counts as non-empty, so it also gives "".
     */
    public String getShowName() {
        if (!TextUtils.isEmpty(getRemarkName())) {
            return getRemarkName().trim();
        } else if (!TextUtils.isEmpty(getNickName())) {
            return getNickName().trim();
        } else {
            return "";
        }
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors.
        return 0;
    }
}
