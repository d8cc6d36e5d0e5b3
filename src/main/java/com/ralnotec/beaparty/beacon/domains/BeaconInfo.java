/*
 * Holds one beacon's identity (uuid, major and minor ids, party id) together with its latest
 * signal and distance readings and a few UI flags. Fields marked @DatabaseField are the ORMLite
 * columns; the rest live only in memory but still travel through the Parcel. writeToParcel and the
 * Parcel constructor must keep the same field order. equals and hashCode use only the identity
 * fields, while compareTo sorts by the distance string. BeaconInfoStickyBean extends the Parcel
 * layout by appending its own fields.
 */
package com.ralnotec.beaparty.beacon.domains;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 该类作为信标蓝牙基本信息的封装类
 */

public class BeaconInfo implements Parcelable, Serializable, Cloneable
  ,Comparable<BeaconInfo>{

  /** 用户绑定的蓝牙 **/
  public static final int BEACON_OF_USER = 0;
  /** 参加的活动的蓝牙 **/
  public static final int BEACON_OF_GROUP_FIND = 1;

  /**
   * ORMLite generates this row key on insert; it stays 0 for beacons built in memory and is not
   * part of equals.
   */
  @DatabaseField(generatedId = true)
  public int id;

  @DatabaseField
  public String uuid;

  @DatabaseField
  public String beaconName;

  public int rssi;

  public double avgRssi;

  public double avgDistance;

  public int primitiveRssi;

  public String tenRssi;

  public int measuredPower;

  @DatabaseField
  public String majorId;

  @DatabaseField
  public String minorId;

  @DatabaseField
  public String mac;

  @DatabaseField
  public long addTime;

  /**
   * 距离
   */
  public String distance;

  /**
   * 初始距离
   */
  public String primitiveDistance;

  public boolean isSelect = false;

  //beacon是否已经绑定用户
  public boolean isBinding = false;

  public int period;

  public int txtPower;

  public long gap;

  public long brPower;

  /**
   * Holds BEACON_OF_USER or BEACON_OF_GROUP_FIND, and BeaconInfoToStickyFactory uses it to choose
   * the section header.
   */
  @DatabaseField
  public int beacon_type;

  /**
   * fastjson reads and writes this field under the JSON key party_id; it also takes part in equals
   * and hashCode.
   */
  @DatabaseField
  @JSONField(name = "party_id")
  public String partyId;

  public int battery = -1;

  public BeaconInfo(){

  }

  /**
   * Reads the fields in exactly the order writeToParcel writes them, with each boolean as one
   * byte; changing one side without the other shifts every later value.
   */
  protected BeaconInfo(Parcel in) {
    id = in.readInt();
    uuid = in.readString();
    beaconName = in.readString();
    rssi = in.readInt();
    avgRssi = in.readDouble();
    avgDistance = in.readDouble();
    primitiveRssi = in.readInt();
    tenRssi = in.readString();
    measuredPower = in.readInt();
    majorId = in.readString();
    minorId = in.readString();
    mac = in.readString();
    addTime = in.readLong();
    distance = in.readString();
    primitiveDistance = in.readString();
    isSelect = in.readByte() != 0;
    isBinding = in.readByte() != 0;
    period = in.readInt();
    txtPower = in.readInt();
    gap = in.readLong();
    brPower = in.readLong();
    beacon_type = in.readInt();
    partyId = in.readString();
    battery = in.readInt();
  }

  public static final Creator<BeaconInfo> CREATOR = new Creator<BeaconInfo>() {
    @Override
    public BeaconInfo createFromParcel(Parcel in) {
      return new BeaconInfo(in);
    }

    @Override
    public BeaconInfo[] newArray(int size) {
      return new BeaconInfo[size];
    }
  };

  public BeaconInfo(String uuid, String majorId, String minorId) {
    this.uuid = uuid;
    this.minorId = minorId;
    this.majorId = majorId;
  }

  @Override
  public int compareTo(BeaconInfo o){
    if(TextUtils.isEmpty(distance)){
      return TextUtils.isEmpty(o.distance) ? 0 : 1;
    }else if(TextUtils.isEmpty(o.distance)){
      return -1;
    }else{
      double data1 = Double.parseDouble(distance);
      double data2 = Double.parseDouble(o.distance);
      if(data1 > data2){
        return 1;
      }else if(data1 == data2){
        return 0;
      }else {
        return -1;
      }
    }
  }

  @Override
  public String toString() {
    return "BeaconInfo{" +
            ", rssi='" + rssi + '\'' +
            ", minorId='" + minorId + '\'' +
            ", distance='" + distance + '\'' +
            ", measuredPower=" + measuredPower +
            '\'' + '}';
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    BeaconInfo that = (BeaconInfo) o;

    if (uuid != null ? !uuid.equals(that.uuid) : that.uuid != null) return false;
    if (majorId != null ? !majorId.equals(that.majorId) : that.majorId != null) return false;
    if (minorId != null ? !minorId.equals(that.minorId) : that.minorId != null) return false;
    return partyId != null ? partyId.equals(that.partyId) : that.partyId == null;

  }

  @Override
  public int hashCode() {
    int result = uuid != null ? uuid.hashCode() : 0;
    result = 31 * result + (majorId != null ? majorId.hashCode() : 0);
    result = 31 * result + (minorId != null ? minorId.hashCode() : 0);
    result = 31 * result + (partyId != null ? partyId.hashCode() : 0);
    return result;
  }

  /**
   * Makes a shallow field-by-field copy through Object.clone; because the class implements
   * Cloneable, super.clone does not throw here.
   */
  public Object clone() {
    BeaconInfo o = null;
    try {
      o = (BeaconInfo)super.clone();
    } catch (CloneNotSupportedException e) {
      e.printStackTrace();
    }
    return o;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(id);
    dest.writeString(uuid);
    dest.writeString(beaconName);
    dest.writeInt(rssi);
    dest.writeDouble(avgRssi);
    dest.writeDouble(avgDistance);
    dest.writeInt(primitiveRssi);
    dest.writeString(tenRssi);
    dest.writeInt(measuredPower);
    dest.writeString(majorId);
    dest.writeString(minorId);
    dest.writeString(mac);
    dest.writeLong(addTime);
    dest.writeString(distance);
    dest.writeString(primitiveDistance);
    dest.writeByte(isSelect ? (byte) 1 : (byte) 0);
    dest.writeByte(isBinding ? (byte) 1 : (byte) 0);
    dest.writeInt(period);
    dest.writeInt(txtPower);
    dest.writeLong(gap);
    dest.writeLong(brPower);
    dest.writeInt(beacon_type);
    dest.writeString(partyId);
    dest.writeInt(battery);
  }

  /**
   * Trims the distance text for display. Values of 3 or more and the exact values 0, 1 and 2 are
   * truncated to whole numbers, so "4.7" gives "4" and "2.0" gives "2", while "1.5" is returned
   * unchanged. distance must hold a number, or parseDouble throws.
   */
  public String fetchFriendlyDistance(){
    double dis = Double.parseDouble(distance);
    if(dis >= 3 || dis == 0 || dis == 1 || dis == 2){
      return String.valueOf((int)dis);
    }
    return distance;
  }
}
