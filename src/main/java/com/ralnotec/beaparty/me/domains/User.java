/*
 * Describes the signed-in account in three forms: a JSON object read by fastjson, a row of tb_user
 * through ORMLite annotations, and a Parcelable passed between Android components. Each field with
 * @DatabaseField is a column. The id column is the primary key, so each id has at most one row.
 * The Parcel round trip carries every field, including both beaconJson and the in-memory beacon
 * object.
 */
package com.ralnotec.beaparty.me.domains;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;

/**
 * 登录的用户, as the login response returns it and UserDao stores it. beacon is not a column;
 * UserDao keeps it as beaconJson and rebuilds it on read.
 */
@DatabaseTable(tableName = "tb_user")
public class User implements Parcelable {

    /**
     * id = true makes this the table's primary key, and ORMLite uses it for lookups and updates by
     * id.
     */
    @DatabaseField(id = true)
    private String id; //用户id, also the IM user name
    @DatabaseField
    private String nickname; //昵称
    @DatabaseField
    private String telephone; //手机
    @DatabaseField
    private String zone; //区号
    @DatabaseField
    private String headshot; //头像
    @DatabaseField
    private String hx_password; //IM密码
    @DatabaseField
    private String access_token;
    /**
     * Read from the "first_login" key of the login JSON and also stored as a column, so the flag
     * persists with the rest of the user.
     */
    @JSONField(name = "first_login")
    @DatabaseField
    private boolean firstLogin; //是否是第一次登录
    @DatabaseField
    private String beaconJson;

    private BeaconInfo beacon; //用户自己的信标

    public User() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getHeadshot() {
        return headshot;
    }

    public void setHeadshot(String headshot) {
        this.headshot = headshot;
    }

    public String getHx_password() {
        return hx_password;
    }

    public void setHx_password(String hx_password) {
        this.hx_password = hx_password;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(boolean firstLogin) {
        this.firstLogin = firstLogin;
    }

    public String getBeaconJson() {
        return beaconJson;
    }

    public void setBeaconJson(String beaconJson) {
        this.beaconJson = beaconJson;
    }

    public BeaconInfo getBeacon() {
        return beacon;
    }

    public void setBeacon(BeaconInfo beacon) {
        this.beacon = beacon;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * The write order must match the read order in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.nickname);
        dest.writeString(this.telephone);
        dest.writeString(this.zone);
        dest.writeString(this.headshot);
        dest.writeString(this.hx_password);
        dest.writeString(this.access_token);
        // The boolean is written as one byte, 1 or 0. The constructor reads any non-zero byte as
        // true.
        dest.writeByte(this.firstLogin ? (byte) 1 : (byte) 0);
        dest.writeString(this.beaconJson);
        // beacon is nested as a Parcelable together with its class name. A null beacon is written
        // as null and read back as null.
        dest.writeParcelable(this.beacon, flags);
    }

    protected User(Parcel in) {
        this.id = in.readString();
        this.nickname = in.readString();
        this.telephone = in.readString();
        this.zone = in.readString();
        this.headshot = in.readString();
        this.hx_password = in.readString();
        this.access_token = in.readString();
        this.firstLogin = in.readByte() != 0;
        this.beaconJson = in.readString();
        // Passes BeaconInfo's class loader so the nested Parcelable's class can be resolved while
        // unparceling.
        this.beacon = in.readParcelable(BeaconInfo.class.getClassLoader());
    }

    /**
     * Android finds this static CREATOR field by name and uses it to rebuild User objects and
     * arrays of them from a Parcel.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
