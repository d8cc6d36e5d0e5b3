/*
 * Describes a music file by path, name and duration text, and can be passed as either Parcelable
 * or Serializable.
 */
package com.ralnotec.beaparty.beacon.domains;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 音乐文件信息
 */
public class MusicBean implements Parcelable, Serializable {

  public String musicPath;

  public String musicName;

  public String duration;


  public MusicBean(){

  }

  /**
   * Reads path, name and duration in the order writeToParcel writes them, so both sides must
   * change together.
   */
  protected MusicBean(Parcel in) {
    musicPath = in.readString();
    musicName = in.readString();
    duration = in.readString();
  }

  public static final Creator<MusicBean> CREATOR = new Creator<MusicBean>() {
    @Override
    public MusicBean createFromParcel(Parcel in) {
      return new MusicBean(in);
    }

    @Override
    public MusicBean[] newArray(int size) {
      return new MusicBean[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(musicPath);
    dest.writeString(musicName);
    dest.writeString(duration);
  }
}
