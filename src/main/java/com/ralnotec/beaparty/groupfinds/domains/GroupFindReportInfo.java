/*
 * Holds a LocationBean, a report_time timestamp, and a user's id, name and headshot.
 */
package com.ralnotec.beaparty.groupfinds.domains;

public class GroupFindReportInfo {
    public LocationBean location;
    public long report_time;//时间戳
    public String user_id;
    public String user_name;
    public String headshot;
}
