/*
 * Records an event id with a creation time, with value equality so that saved states can be
 * compared and kept in hashed collections.
 */
package com.ralnotec.beaparty.beacon.domains;

/**
 * 活动action状态保存
 */

public class GroupFindActionState {

  private String gourpFindId;

  private long createTime;

  public String getGourpFindId() {
    return gourpFindId;
  }

  public void setGourpFindId(String gourpFindId) {
    this.gourpFindId = gourpFindId;
  }

  public long getCreateTime() {
    return createTime;
  }

  public void setCreateTime(long createTime) {
    this.createTime = createTime;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    GroupFindActionState that = (GroupFindActionState) o;

    if (createTime != that.createTime) return false;
    return gourpFindId != null ? gourpFindId.equals(that.gourpFindId) : that.gourpFindId == null;

  }

  @Override
  public int hashCode() {
    int result = gourpFindId != null ? gourpFindId.hashCode() : 0;
    result = 31 * result + (int) (createTime ^ (createTime >>> 32));
    return result;
  }
}
