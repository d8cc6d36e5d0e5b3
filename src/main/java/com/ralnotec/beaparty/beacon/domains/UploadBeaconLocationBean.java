/*
 * Packages a time value, a LocationBean and the beacons found there so they can be passed between
 * components or serialized. The Parcel form is time, then the location as a Serializable, then the
 * beacon list. The Parcel constructor reads them back in that order.
 */
package com.ralnotec.beaparty.beacon.domains;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnotec.beaparty.groupfinds.domains.LocationBean;

import java.io.Serializable;
import java.util.List;

/**
 * 需要上传位置的beacon信息封装
 */

public class UploadBeaconLocationBean implements Parcelable, Serializable {
  private int time;

  private LocationBean location;

  /**
   * 发现的蓝牙
   */
  private List<BeaconInfo> beacons;

  public int getTime() {
    return time;
  }

  public void setTime(int time) {
    this.time = time;
  }

  public LocationBean getLocation() {
    return location;
  }

  public void setLocation(LocationBean location) {
    this.location = location;
  }

  public List<BeaconInfo> getBeacons() {
    return beacons;
  }

  public void setBeacons(List<BeaconInfo> beacons) {
    this.beacons = beacons;
  }


  public UploadBeaconLocationBean(){

  }

  /**
   * location is read back as a Serializable and cast, so LocationBean must be Serializable.
   * beacons are rebuilt element by element with BeaconInfo.CREATOR, and a null list comes back as
   * null.
   */
  protected UploadBeaconLocationBean(Parcel in) {
    time = in.readInt();
    location = (LocationBean)in.readSerializable();
    beacons = in.createTypedArrayList(BeaconInfo.CREATOR);
  }

  public static final Creator<UploadBeaconLocationBean> CREATOR = new Creator<UploadBeaconLocationBean>() {
    @Override
    public UploadBeaconLocationBean createFromParcel(Parcel in) {
      return new UploadBeaconLocationBean(in);
    }

    @Override
    public UploadBeaconLocationBean[] newArray(int size) {
      return new UploadBeaconLocationBean[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(time);
    dest.writeSerializable(location);
    dest.writeTypedList(beacons);
  }
}
