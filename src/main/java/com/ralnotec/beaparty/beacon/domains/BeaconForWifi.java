/*
 * Links a Wi-Fi network name to a beacon identity and a user, with an on/off flag, stored in
 * tb_beacon_for_wifi through ORMLite and passed between Android components as a Parcelable. equals
 * and hashCode compare ssid, user and beacon strings, leaving out id and isOpenSafe. writeToParcel
 * and the Parcel constructor handle the fields in one fixed order, and CREATOR uses that
 * constructor to rebuild objects.
 */
package com.ralnotec.beaparty.beacon.domains;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Beacon Model for Wifi
 */
@DatabaseTable(tableName = "tb_beacon_for_wifi")
public class BeaconForWifi implements Parcelable, Serializable {
    /**
     * ORMLite assigns this key on create, and unlike the other columns it is excluded from
     * equality.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String ssid;
    @DatabaseField
    private String user_id;
    @DatabaseField
    private String beacon_uuid;
    @DatabaseField
    private String beacon_major;
    @DatabaseField
    private String beacon_minor;
    /**
     * Excluded from equals and hashCode, so toggling the flag does not change whether two records
     * match.
     */
    @DatabaseField
    private boolean isOpenSafe;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getBeacon_uuid() {
        return beacon_uuid;
    }

    public void setBeacon_uuid(String beacon_uuid) {
        this.beacon_uuid = beacon_uuid;
    }

    public String getBeacon_major() {
        return beacon_major;
    }

    public void setBeacon_major(String beacon_major) {
        this.beacon_major = beacon_major;
    }

    public String getBeacon_minor() {
        return beacon_minor;
    }

    public void setBeacon_minor(String beacon_minor) {
        this.beacon_minor = beacon_minor;
    }

    public boolean getIsOpenSafe() {
        return isOpenSafe;
    }

    public void setIsOpenSafe(boolean isOpenSafe) {
        this.isOpenSafe = isOpenSafe;
    }

    /**
     * Two records are equal when ssid, user_id, uuid, major and minor all match, with null
     * matching only null; id and isOpenSafe do not count.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BeaconForWifi that = (BeaconForWifi) o;

        if (ssid != null ? !ssid.equals(that.ssid) : that.ssid != null) return false;
        if (user_id != null ? !user_id.equals(that.user_id) : that.user_id != null) return false;
        if (beacon_uuid != null ? !beacon_uuid.equals(that.beacon_uuid) : that.beacon_uuid != null)
            return false;
        if (beacon_major != null ? !beacon_major.equals(that.beacon_major) : that.beacon_major != null)
            return false;
        return !(beacon_minor != null ? !beacon_minor.equals(that.beacon_minor) : that.beacon_minor != null);
    }

    /**
     * Combines the same five strings as equals with multiplier 31, keeping the two consistent; a
     * null string contributes 0.
     */
    @Override
    public int hashCode() {
        int result = ssid != null ? ssid.hashCode() : 0;
        result = 31 * result + (user_id != null ? user_id.hashCode() : 0);
        result = 31 * result + (beacon_uuid != null ? beacon_uuid.hashCode() : 0);
        result = 31 * result + (beacon_major != null ? beacon_major.hashCode() : 0);
        result = 31 * result + (beacon_minor != null ? beacon_minor.hashCode() : 0);
        return result;
    }

    /**
     * Returns 0 because none of the written fields carries a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor exactly, since a Parcel is read back by
     * position; a reordered or added field would shift every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.ssid);
        dest.writeString(this.user_id);
        dest.writeString(this.beacon_uuid);
        dest.writeString(this.beacon_major);
        dest.writeString(this.beacon_minor);
        // Parcel has no boolean writer in this code, so the flag goes out as byte 1 or 0.
        dest.writeByte(this.isOpenSafe ? (byte) 1 : (byte) 0);
    }

    /**
     * ORMLite needs this no-argument constructor to create objects before setting the columns.
     */
    public BeaconForWifi() {
    }

    /**
     * Reads fields in the same order writeToParcel wrote them; any nonzero byte turns back into
     * true.
     */
    protected BeaconForWifi(Parcel in) {
        this.id = in.readInt();
        this.ssid = in.readString();
        this.user_id = in.readString();
        this.beacon_uuid = in.readString();
        this.beacon_major = in.readString();
        this.beacon_minor = in.readString();
        this.isOpenSafe = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild objects from a Parcel and to allocate
     * typed arrays.
     */
    public static final Parcelable.Creator<BeaconForWifi> CREATOR = new Parcelable.Creator<BeaconForWifi>() {
        @Override
        public BeaconForWifi createFromParcel(Parcel source) {
            return new BeaconForWifi(source);
        }

        @Override
        public BeaconForWifi[] newArray(int size) {
            return new BeaconForWifi[size];
        }
    };
}
