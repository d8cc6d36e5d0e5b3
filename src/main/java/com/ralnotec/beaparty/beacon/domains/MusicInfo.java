/*
 * Holds a track to play: its order, id, title, action text and file path, with a flag and a start
 * time for event music.
 */
package com.ralnotec.beaparty.beacon.domains;

/**
 * 音乐类
 */

public class MusicInfo {
  public int order;
  public String actionContent;
  public String id;
  public String musicPath;
  public String title;
  //活动音乐和开始时间
  public boolean isGroupFind;
  public long time;

  /**
   * The arguments come in a different order from the fields: musicPath follows actionContent, and
   * time comes last.
   */
  public MusicInfo(boolean isGroupFind,int order, String id, String title, String actionContent,  String musicPath,  long time) {
    this.isGroupFind = isGroupFind;
    this.order = order;
    this.id = id;
    this.musicPath = musicPath;
    this.title = title;
    this.actionContent = actionContent;
    this.time = time;
  }

  public MusicInfo(){

  }
}
