/*
 * Carries one beacon's uuid, major and minor ids and name with the LocationBean where it was seen,
 * plus the reporting user's id, name and report time.
 */
package com.ralnotec.beaparty.beacon.domains;

import com.ralnotec.beaparty.groupfinds.domains.LocationBean;

/**
 * 上报位置
 */
public class BeaconReportLocation {

  public String uuid;

  public String majorId;

  public String minorId;

  public String beaconName;

  public LocationBean location;

  public String report_user_id;

  public String report_user_name;

  public long report_time;

}
