/*
 * Models one opened red packet: who opened it, how much they got, when and where. fastjson fills
 * it from the server's snake_case keys through @JSONField, and writeToParcel together with the
 * protected Parcel constructor carries it between Android components. Those two must handle the
 * same six values in the same order, because a Parcel is read back by position and holds no field
 * names.
 */
package com.ralnotec.beaparty.groupfinds.domains;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 一个被拆开的红包. open_time is in seconds. Serializable too, because RedPacketDetail is.
 */
public class OpenPacket implements Parcelable, Serializable {

    /**
     * Read from the "user_id" key of the server JSON, just as userName is read from "user_name".
     */
    @JSONField(name = "user_id")
    private String userId;

    @JSONField(name = "user_name")
    private String userName;

    // 头像
    private String avatar;

    // 领取金额
    private double amount;

    // 领取时间
    @JSONField(name = "open_time")
    private long openTime;

    // 领取地点
    private LocationBean location;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public long getOpenTime() {
        return openTime;
    }

    public void setOpenTime(long openTime) {
        this.openTime = openTime;
    }

    public LocationBean getLocation() {
        return location;
    }

    public void setLocation(LocationBean location) {
        this.location = location;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written to the parcel is a file descriptor.
        return 0;
    }

    /**
     * The order here must match the Parcel constructor. LocationBean is only Serializable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.avatar);
        dest.writeDouble(this.amount);
        dest.writeLong(this.openTime);
        // The location travels by Java serialization inside the parcel, and a null location is
        // written as null and read back as null.
        dest.writeSerializable(this.location);
    }

    public OpenPacket() {
    }

    /**
     * Reads back in writeToParcel's order: three strings, a double, a long, then the serializable
     * location. If the two orders differ, every later value shifts, so amount could be read from
     * bytes written as a string.
     */
    protected OpenPacket(Parcel in) {
        this.userId = in.readString();
        this.userName = in.readString();
        this.avatar = in.readString();
        this.amount = in.readDouble();
        this.openTime = in.readLong();
        this.location = (LocationBean) in.readSerializable();
    }

    /**
     * Android finds this static CREATOR field by name and uses it to rebuild single OpenPacket
     * objects and arrays of them from a Parcel.
     */
    public static final Creator<OpenPacket> CREATOR = new Creator<OpenPacket>() {
        @Override
        public OpenPacket createFromParcel(Parcel source) {
            return new OpenPacket(source);
        }

        @Override
        public OpenPacket[] newArray(int size) {
            return new OpenPacket[size];
        }
    };
}
