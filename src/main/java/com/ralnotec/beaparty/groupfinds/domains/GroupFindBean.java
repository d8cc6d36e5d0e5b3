/*
 * Holds the full record of one group find as public fields, including four GROUPFIND_ state codes,
 * nested LocationBean, BeaconInfo, MucRoom and Finder data, and a searchContent string. Identity
 * rests on id only, so an updated bean matches an older one with the same id in list lookups.
 * cloneEventBean produces an independent copy through a fastjson round trip.
 */
package com.ralnotec.beaparty.groupfinds.domains;

import com.alibaba.fastjson.JSON;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;

import java.io.Serializable;
import java.util.List;

public class GroupFindBean implements Serializable {

    public static final int GROUPFIND_NORMAL = 0;//正常
    public static final int GROUPFIND_DELETE = 1;//已删除
    public static final int GROUPFIND_GAME_OVER = 2;//游戏结束
    public static final int GROUPFIND_FINDED = 3;//已找到

    public String id;
    public String creator_id;//创建者
    public String creator_name;
    public String title;
    public String description;
    public List<String> images;
    public long lose_time;//时间戳
    public long find_time;//时间戳
    public LocationBean lose_location;
    public LocationBean finded_location;
    public int group_find_state;
    public List<LocationBean> attendees_locations;
    public String headshot;//创建者的头像
    public int browse_count;//浏览次数
    public int favorite_id;
    public boolean has_red_packet;//是否有红包
    public List<BeaconInfo> beacons;
    public String last_attendee_name;
    public String reward;
    public int is_attendee;//是否参与
    public int attendee_id;//报名id
    public int attendees_count;//参与总数
    // 群组相关信息
    public MucRoom mucRoom;
    public String group_chat_id;//群id
    public int is_favorite;//是否收藏

    //发现-寻物模块中的查找对象所需要的字段
    public Finder finder;

    //搜索列表状态下需要的字段
    public String searchContent;

    /**
     * Titles, states and all other fields are ignored. Two beans whose ids are both null also
     * compare equal, and hashCode returns 0 for them, so hashed collections agree with equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GroupFindBean that = (GroupFindBean) o;

        return id != null ? id.equals(that.id) : that.id == null;

    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    /**
     * 需要和原对象区分开值和地址，避免操作冲突
     *
     * @return 克隆的对象
     */
    public GroupFindBean cloneEventBean() {
        // Serializing to text and parsing back builds new instances, so the copy's images list and
        // nested LocationBean objects are separate from the original's. Editing the copy leaves
        // the source bean untouched.
        String text = JSON.toJSONString(this);
        GroupFindBean groupFindBean = JSON.parseObject(text, GroupFindBean.class);
        return groupFindBean;
    }
}
