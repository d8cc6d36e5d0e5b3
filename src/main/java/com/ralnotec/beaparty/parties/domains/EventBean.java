/*
 * Carries one party event between screens and the server. It holds the creator, title, text, cover
 * and images, location, start and end times, and the 0/1 option flags. It also holds the chat
 * room, reward, state, beacons, comments, attendees, and the viewing user's counts and flags.
 * Identity rests on id alone through equals and hashCode, so two beans with the same id count as
 * one in sets and maps even when other fields differ. cloneEventBean gives a separate copy through
 * a fastjson round-trip.
 */
package com.ralnotec.beaparty.parties.domains;

import com.alibaba.fastjson.JSON;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;
import com.ralnotec.beaparty.beaprty.domains.EventApplyDetatils;
import com.ralnotec.beaparty.groupfinds.domains.LocationBean;
import com.ralnotec.beaparty.groupfinds.domains.MucRoom;

import java.io.Serializable;
import java.util.List;

public class EventBean implements Serializable{

    /**
     * Values for party_state; no other state value is named here.
     */
    public static final int PARTY_STATE_DELETE = 1;//删除
    public static final int PARTY_STATE_FINDED = 2;//已找到

    /**
     * Sole key for equals and hashCode; it must be non-null before a bean is compared or hashed,
     * since both dereference it.
     */
    public String id;
    /*创建者id*/
    public String creator_id;
    /*标题*/
    public String title;
    /*类型*/
    public String type;
    /*描述*/
    public String description;
    /*封面图片*/
    public String image;
    /*图片集*/
    public List<String> images;
    /*位置*/
    public LocationBean location;
    /*开始时间*/
    public long start_time;
    /*结束时间*/
    public long end_time;
    /*是否创建聊天室*/
    public int is_cre_room=1;
    /*是否公开聚会*/
    public int is_public=1;
    /*聚会参加者的信息是否公开*/
    public int is_attendee_info_public=1;
    /*签到者的信息是否公开*/
    public int is_signin_info_public=1;
    /*是否手动签到：0否，1是*/
    public int is_signin_manually=1;
    /*聊天相关信息*/
    public MucRoom mucRoom;
    /*赏金*/
    public String offerReward;
    /*聚会状态 1:删除  2：已找到*/
    public int party_state;
    /*综合评分*/
    public double average_comment_rate;
    public String distance;

    public boolean isOpenAdvancedSetting = false;

    /*使用iBeacon设备*/
    public List<BeaconInfo> beacons;

    /*观众评论信息*/
    public List<EventCommentDetails> comments;
    /*参加活动的人员信息*/
    public List<EventApplyDetatils> attendees;

    public String roomId;

    /*分类ID**/
    public int classify_id;

    /*活动被被收藏的次数**/
    public int favorite_count;

    /*邀请用户*/
    public List<String> inviteUser;

    public String creator_name;
    public String attendee_id;

    public int comment_count;
    public int attendee_count;

    /*活动收藏**/
    public int is_favorite;
    public String favorite_id;

    public int is_attended;

    public int is_sign;

    /**
     * 是否为第一次组局
     */
    public boolean isFirst = false;

    /**
     * 全局搜索内容
     */
    public String searchContent;

    /**
     * Equal only to another object of exactly the EventBean class with an equal id, so a subclass
     * instance is never equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EventBean eventBean = (EventBean) o;

        return id.equals(eventBean.id);

    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * Builds the copy by writing this bean to a JSON string and parsing it back, so lists and
     * nested beans in the copy are new objects, and only what fastjson writes and reads back
     * reaches the copy.
     */
    public EventBean cloneEventBean() {
        String jsonString = JSON.toJSONString(this);
        return JSON.parseObject(jsonString,EventBean.class);
    }

}
