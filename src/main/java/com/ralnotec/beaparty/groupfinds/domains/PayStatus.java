/*
 * Carries a total amount and a pay time, bound to the JSON keys total_amount and pay_time by
 * field-level JSONField names. It moves between Android components as a Parcelable: writeToParcel
 * and the Parcel constructor handle the two values in the same order, and CREATOR rebuilds
 * instances from a parcel.
 */
package com.ralnotec.beaparty.groupfinds.domains;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class PayStatus implements Parcelable {

    // 支付总额
    @JSONField(name = "total_amount")
    private double totalAmount;

    // 支付时间
    @JSONField(name = "pay_time")
    private long payTime;


    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long pay_time) {
        this.payTime = pay_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the amount first, then the time. The constructor reads double then long in that
     * order, so reordering only one side scrambles both values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.totalAmount);
        dest.writeLong(this.payTime);
    }

    public PayStatus() {
    }

    protected PayStatus(Parcel in) {
        this.totalAmount = in.readDouble();
        this.payTime = in.readLong();
    }

    /**
     * Android uses this public static CREATOR field to rebuild instances and arrays from a parcel.
     */
    public static final Creator<PayStatus> CREATOR = new Creator<PayStatus>() {
        @Override
        public PayStatus createFromParcel(Parcel source) {
            return new PayStatus(source);
        }

        @Override
        public PayStatus[] newArray(int size) {
            return new PayStatus[size];
        }
    };
}
