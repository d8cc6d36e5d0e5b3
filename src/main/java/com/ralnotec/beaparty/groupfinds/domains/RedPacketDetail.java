/*
 * Holds a red packet's opened and total counts, opened and total amounts, whether the user took
 * part, the user's own received amount, and a list of OpenPacket entries. Field-level JSONField
 * names bind each field to a snake_case key such as opened_count or open_packets. As a Parcelable,
 * it writes and reads the seven values in one fixed order, and CREATOR rebuilds instances.
 */
package com.ralnotec.beaparty.groupfinds.domains;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 红包的详情
 */
public class RedPacketDetail implements Parcelable, Serializable {

    // 拆开红包数量
    @JSONField(name = "opened_count")
    private int openedCount;

    // 总红包数量
    @JSONField(name = "total_count")
    private int totalCount;

    // 拆开红包金额
    @JSONField(name = "opened_amount")
    private double openedAmount;

    // 总红包金额
    @JSONField(name = "total_amount")
    private double totalAmount;

    // 是否参与
    @JSONField(name = "is_attendee")
    private boolean isAttendee;

    // 自己领取的红包金额
    @JSONField(name = "my_received_amount")
    private double myReceivedAmount;

    // 所有拆开红包的人
    @JSONField(name = "open_packets")
    private List<OpenPacket> openPackets;

    public int getOpenedCount() {
        return openedCount;
    }

    public void setOpenedCount(int openedCount) {
        this.openedCount = openedCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public double getOpenedAmount() {
        return openedAmount;
    }

    public void setOpenedAmount(double openedAmount) {
        this.openedAmount = openedAmount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public boolean isAttendee() {
        return isAttendee;
    }

    public void setAttendee(boolean attendee) {
        isAttendee = attendee;
    }

    public double getMyReceivedAmount() {
        return myReceivedAmount;
    }

    public void setMyReceivedAmount(double myReceivedAmount) {
        this.myReceivedAmount = myReceivedAmount;
    }

    public List<OpenPacket> getOpenPackets() {
        return openPackets;
    }

    public void setOpenPackets(List<OpenPacket> openPackets) {
        this.openPackets = openPackets;
    }

    /**
     * Order matters: two ints, two doubles, one byte, one double, then the list. The Parcel
     * constructor reads them back in this same sequence. Inserting a field on one side alone
     * shifts every value after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.openedCount);
        dest.writeInt(this.totalCount);
        dest.writeDouble(this.openedAmount);
        dest.writeDouble(this.totalAmount);
        // The boolean travels as a single byte, 1 or 0, and is read back as true for any nonzero
        // byte.
        dest.writeByte(this.isAttendee ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.myReceivedAmount);
        // writeTypedList writes a null list as a -1 count, and createTypedArrayList turns that
        // back into null. So an absent openPackets survives the round trip as null rather than an
        // empty list.
        dest.writeTypedList(this.openPackets);
    }

    public RedPacketDetail() {
    }

    /**
     * Reads in the exact order writeToParcel wrote. The list is rebuilt through
     * OpenPacket.CREATOR, which must stay in step with OpenPacket's own write order.
     */
    protected RedPacketDetail(Parcel in) {
        this.openedCount = in.readInt();
        this.totalCount = in.readInt();
        this.openedAmount = in.readDouble();
        this.totalAmount = in.readDouble();
        this.isAttendee = in.readByte() != 0;
        this.myReceivedAmount = in.readDouble();
        this.openPackets = in.createTypedArrayList(OpenPacket.CREATOR);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild instances and typed arrays from a parcel. Other code can read this type
     * inside typed lists through this same field.
     */
    public static final Parcelable.Creator<RedPacketDetail> CREATOR = new Parcelable.Creator<RedPacketDetail>() {
        @Override
        public RedPacketDetail createFromParcel(Parcel source) {
            return new RedPacketDetail(source);
        }

        @Override
        public RedPacketDetail[] newArray(int size) {
            return new RedPacketDetail[size];
        }
    };
}
