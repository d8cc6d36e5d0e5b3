/*
 * Plain holder for an app key, zone, telephone number and verification code. It can travel between
 * Android components as a Parcelable or be written with Java serialization. The Parcel constructor
 * reads the four strings in exactly the order writeToParcel writes them.
 */
package com.ralnotec.beaparty.security.domains;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CheckData implements Parcelable, Serializable {

    public String appkey;
    public String zone;
    public String telephone;
    public String verification_code;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor, or the fields come
        // back shifted into each other.
        dest.writeString(this.appkey);
        dest.writeString(this.zone);
        dest.writeString(this.telephone);
        dest.writeString(this.verification_code);
    }

    public CheckData() {
    }

    protected CheckData(Parcel in) {
        this.appkey = in.readString();
        this.zone = in.readString();
        this.telephone = in.readString();
        this.verification_code = in.readString();
    }

    /**
     * The Android framework uses this static CREATOR to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<CheckData> CREATOR = new Parcelable.Creator<CheckData>() {
        @Override
        public CheckData createFromParcel(Parcel source) {
            return new CheckData(source);
        }

        @Override
        public CheckData[] newArray(int size) {
            return new CheckData[size];
        }
    };
}
