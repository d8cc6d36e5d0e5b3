/*
 * Carries a total amount and a total count, bound to the JSON keys total_amount and total_count by
 * field-level JSONField names. It passes between Android components as a Parcelable: writeToParcel
 * stores the two values and the Parcel constructor reads them back in the same order.
 */
package com.ralnotec.beaparty.groupfinds.domains;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class RedPacketRequest implements Parcelable {

    // 总金额
    @JSONField(name = "total_amount")
    private double totalAmount;

    // 总份数
    @JSONField(name = "total_count")
    private int totalCount;

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the double amount first, then the int count. The constructor reads double then int,
     * so swapping the order on one side alone would misread both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.totalAmount);
        dest.writeInt(this.totalCount);
    }

    public RedPacketRequest() {
    }

    protected RedPacketRequest(Parcel in) {
        this.totalAmount = in.readDouble();
        this.totalCount = in.readInt();
    }

    /**
     * Android uses this public static CREATOR field to rebuild instances and arrays from a parcel.
     */
    public static final Parcelable.Creator<RedPacketRequest> CREATOR = new Parcelable.Creator<RedPacketRequest>() {
        @Override
        public RedPacketRequest createFromParcel(Parcel source) {
            return new RedPacketRequest(source);
        }

        @Override
        public RedPacketRequest[] newArray(int size) {
            return new RedPacketRequest[size];
        }
    };
}
