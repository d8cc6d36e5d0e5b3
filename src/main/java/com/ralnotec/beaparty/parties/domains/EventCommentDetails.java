package com.ralnotec.beaparty.parties.domains;

import java.io.Serializable;

/**
 * One comment of a party. comment_time is in seconds. Serializable because the comment screen
 * hands a new row back under EventCommentController.EVENTCOMMENTDETAILS.
 */
public class EventCommentDetails implements Serializable {
    /*评论id*/
    public String comment_id;
    /*用户id*/
    public String user_id;
    /*用户昵称*/
    public String user_name;
    /*头像*/
    public String headshot;
    /*评论内容*/
    public String content;
    /*评分*/
    public float rate;
    /*评论时间*/
    public long comment_time;

    public String getUser_name() {
        return user_name;
    }

    public String getContent() {
        return content;
    }

    public long getComment_time() {
        return comment_time;
    }
}
