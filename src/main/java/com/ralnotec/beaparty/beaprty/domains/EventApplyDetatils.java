package com.ralnotec.beaparty.beaprty.domains;

import java.io.Serializable;

/**
 * One attendee of a party or group find. register_time is in seconds. Serializable because the
 * apply screen hands a new row back under EventApplyController.EVENTAPPLYDETAILS.
 */
public class EventApplyDetatils implements Serializable {
    /*报名id*/
    public String attendee_id;
    /*用户id*/
    public String user_id;
    /*用户昵称*/
    public String user_name;
    /*头像*/
    public String headshot;
    /*手机*/
    public String telephone;
    /*报名时间*/
    public long register_time;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getTelephone() {
        return telephone;
    }

    public long getRegister_time() {
        return register_time;
    }
}
