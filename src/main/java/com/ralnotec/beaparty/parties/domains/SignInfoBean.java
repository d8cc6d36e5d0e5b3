/*
 * Records one sign-in: the user's id, name, headshot and sign-in time as a long.
 */
package com.ralnotec.beaparty.parties.domains;

public class SignInfoBean {
    public String user_id;
    public String user_name;
    public String headshot;
    public long signin_time;
}
