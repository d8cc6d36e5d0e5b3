/*
 * Adds a section header, made of an id and a title, to a BeaconInfo so that beacons can be listed
 * under grouped headings. Its Parcel form is the base fields followed by project_title and then
 * proj_id, and reading and writing both keep that order.
 */
package com.ralnotec.beaparty.beacon.domains;

import android.os.Parcel;

/**
 * 带分组标题的beaconinfo
 */

public class BeaconInfoStickyBean extends BeaconInfo {

  public int proj_id;

  public String project_title;


  public BeaconInfoStickyBean(){

  }

  protected BeaconInfoStickyBean(Parcel in) {
    super(in);
    project_title = in.readString();
    proj_id = in.readInt();
  }

  public static final Creator<BeaconInfoStickyBean> CREATOR = new Creator<BeaconInfoStickyBean>() {
    @Override
    public BeaconInfoStickyBean createFromParcel(Parcel in) {
      return new BeaconInfoStickyBean(in);
    }

    @Override
    public BeaconInfoStickyBean[] newArray(int size) {
      return new BeaconInfoStickyBean[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeString(project_title);
    dest.writeInt(proj_id);
  }
}
