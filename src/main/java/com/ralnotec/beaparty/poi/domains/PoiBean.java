/*
 * A list entry for a point of interest: a PoiType, a JSON content string whose keys depend on the
 * type and are named by the DATA_ constants, and an attached BeaconInfo. It can be written by
 * fastjson, where the type travels as its integer value under "type", or as a Parcelable, where
 * the type travels as its ordinal, and it is also Serializable. Its item type is what the
 * multi-type adapter uses to choose a layout. Equality and hash code cover all three fields.
 */
package com.ralnotec.beaparty.poi.domains;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ralnotec.beaparty.beacon.domains.BeaconInfo;

import java.io.Serializable;

public class PoiBean implements Parcelable, MultiItemEntity, Serializable {

    /** 我的Beacon **/
    // Beacon名称
    public static final String DATA_MY_BEACON_BEACON_NAME = "beacon_name";

    /** 其他人的Beacon */
    // 其他人的昵称
    public static final String DATA_OTHER_BEACON_OWNER_NICKNAME = "owner_nickname";
    // 其他人的ID
    public static final String DATA_OTHER_BEACON_OWNER_ID = "owner_id";

    /** 用户 */
    public static final String DATA_PERSON_USER_IMG ="image";
    public static final String DATA_PERSON_USER_ID = "user_id";
    public static final String DATA_PERSON_USER_NAME = "user_name";

    /** URL */
    public static final String DATA_URL_IMG ="image";
    /**
     * Keys overlap between types ("image" and "title"), which works because each content string is
     * read according to its one type.
     */
    public static final String DATA_URL_TITLE = "title";
    public static final String DATA_URL_URL = "url";

    /** 近场聊天室 */
    public static final String DATA_NEAR_FIELD_ROOM_ROOM_ID = "room_id";
    public static final String DATA_NEAR_FIELD_ROOM_ROOM_NAME = "room_name";

    /** 失物招领 */
    public static final String DATA_GROUP_FIND_IMG = "image";
    public static final String DATA_GROUP_FIND_TITLE = "title";
    public static final String DATA_GROUP_FIND_LOSE_TIME = "lose_time";
    public static final String DATA_GROUP_FIND_ID = "group_id";

    /**
     * The values 0 to 6 currently match the ordinals, but JSON uses the value while the Parcel
     * uses the ordinal.
     */
    public enum PoiType {
        NONE(0), MY_BEACON(1), OTHER_BEACON(2), NEAR_FIELD_ROOM(3), PERSON(4), URL(5), GROUP_FIND(6);

        private int value;

        PoiType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Changing a constant's value changes it for every user of that constant, including
         * getEnum, getItemType and the layouts registered in the adapter.
         */
        public void setValue(int value) {
            this.value = value;
        }

        /**
         * Unmatched values fall through to NONE; for example 3 gives NEAR_FIELD_ROOM while 9 or -1
         * gives NONE.
         */
        public static PoiType getEnum(int value) {
            if (NEAR_FIELD_ROOM.getValue() == value) {
                return NEAR_FIELD_ROOM;
            } else if (PERSON.getValue() == value) {
                return PERSON;
            } else if (URL.getValue() == value) {
                return URL;
            } else if (MY_BEACON.getValue() == value) {
                return MY_BEACON;
            } else if (OTHER_BEACON.getValue() == value) {
                return OTHER_BEACON;
            } else if (GROUP_FIND.getValue() == value) {
                return GROUP_FIND;
            } else {
                return NONE;
            }
        }
    }

    private PoiType type;
    private String content;
    private BeaconInfo beacon;

    /**
     * The enum accessors are hidden from fastjson so that only the integer "type" property below
     * is written and read.
     */
    @JSONField(serialize=false)
    public PoiType getType() {
        return type;
    }

    @JSONField(deserialize=false)
    public void setType(PoiType type) {
        this.type = type;
    }

    @JSONField(name="type")
    public int getFastjsonPoiType() {
        // Writes the integer value, e.g. PERSON as 4.
        return type.getValue();
    }

    @JSONField(name="type")
    public void setFastjsonPoiType(int value) {
        // Unknown integers from JSON become NONE through getEnum.
        this.type = PoiType.getEnum(value);
    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public BeaconInfo getBeacon() {
        return beacon;
    }

    public void setBeacon(BeaconInfo beacon) {
        this.beacon = beacon;
    }

    /**
     * Type is compared by identity, which is exact for enum constants; content and beacon are
     * compared with their own equals methods, and two nulls count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PoiBean poiBean = (PoiBean) o;

        if (type != poiBean.type) return false;
        if (content != null ? !content.equals(poiBean.content) : poiBean.content != null)
            return false;
        return beacon != null ? beacon.equals(poiBean.beacon) : poiBean.beacon == null;

    }

    @Override
    public int hashCode() {
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (content != null ? content.hashCode() : 0);
        result = 31 * result + (beacon != null ? beacon.hashCode() : 0);
        return result;
    }

    @Override
    public int getItemType() {
        // This value must match a type registered with addItemType in the adapter for the row to
        // get a layout.
        return type.getValue();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order type, content, beacon, with -1 marking a null type; the
        // Parcel constructor must read them back in the same order.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeString(this.content);
        dest.writeParcelable(this.beacon, flags);
    }

    public PoiBean() {
    }

    protected PoiBean(Parcel in) {
        int tmpType = in.readInt();
        // The ordinal indexes PoiType.values(), so reordering the enum constants changes what a
        // parcelled ordinal decodes to.
        this.type = tmpType == -1 ? null : PoiType.values()[tmpType];
        this.content = in.readString();
        this.beacon = in.readParcelable(BeaconInfo.class.getClassLoader());
    }

    /**
     * The Parcelable creator rebuilds beans through the Parcel constructor and sizes arrays of
     * them.
     */
    public static final Creator<PoiBean> CREATOR = new Creator<PoiBean>() {
        @Override
        public PoiBean createFromParcel(Parcel source) {
            return new PoiBean(source);
        }

        @Override
        public PoiBean[] newArray(int size) {
            return new PoiBean[size];
        }
    };
}
