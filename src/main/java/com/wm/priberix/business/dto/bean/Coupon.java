/*
 * Holds one coupon as the app shows and selects it, with amounts in fen. It can travel between
 * Android components as a Parcelable or Serializable, and it sorts by face value. writeToParcel
 * and the Parcel constructor write and read the same fifteen fields in the same order, so a field
 * added to one must be added to the other at the same position. Fields outside that list, such as
 * checked or leftDay, come back at their defaults after unparceling.
 */
package com.wm.priberix.business.dto.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.priberix.android.INoConfuse;

import java.io.Serializable;

public class Coupon implements Parcelable, INoConfuse, Serializable, Comparable<Coupon> {

    public String couponCode;  //优惠券编码
    public String title;       //优惠券名称
    public long value;         //优惠券面值 - 单位为分
    public String limitRemark; //使用限制          满减100元可用
    public String startDate;   //有效期的开始时间  yyyyMMddHHmm
    public String endDate;     //有效期的结束时间  yyyyMMddHHmm
    public int diffDays;        //距离过期时间
    public int type; //优惠类型 -- 1是无门槛     2是满减     3是每满减（暂无）
    public int statusCode; //使用 优惠券 -- 0是可用    1是不可用 2已使用 3已过期
    public int isWilloverdue; //0为非即将过期 1位即将过去
    public long quota; //可抵用金额
    public int leftDay;//距离过期还剩几天
    public String quotaRemark;// 通用券 满XX元
    public boolean isRulesExpand; // 是否规则展开，给规则赋初始值
    public boolean isOverLine; // 通用券1000减666 满足3钱后的情况
    public boolean checked;//是否选中该Coupon
    public String preValue; // 券面值之前的文字
    public String displayValue; // 券金额
    public String sufValue; // 券面值之后的文字
    public String userCouponText; //使用规则

    /**
     * Sorts coupons by face value from highest to lowest, so a sorted list starts with the largest
     * coupon. With values 500 and 300, the 500 coupon returns -1 and comes first; equal values
     * return 0.
     */
    public int compareTo(Coupon coupon) {

        if (value < coupon.value) {
            return 1;
        } else if (value == coupon.value) {
            return 0;
        } else {
            return -1;
        }
    }



    protected Coupon(Parcel in) {
        couponCode = in.readString();
        title = in.readString();
        value = in.readLong();
        limitRemark = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        type = in.readInt();
        statusCode = in.readInt();
        isWilloverdue = in.readInt();
        quota = in.readLong();
        quotaRemark = in.readString();
        preValue = in.readString();
        displayValue = in.readString();
        sufValue = in.readString();
        userCouponText = in.readString();
    }

    /**
     * Rebuilds coupons through the protected Parcel constructor, which reads fields in the order
     * writeToParcel wrote them.
     */
    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        public Coupon createFromParcel(Parcel in) {
            return new Coupon(in);
        }

        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(couponCode);
        dest.writeString(title);
        dest.writeLong(value);
        dest.writeString(limitRemark);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeInt(type);
        dest.writeInt(statusCode);
        dest.writeInt(isWilloverdue);
        dest.writeLong(quota);
        dest.writeString(quotaRemark);
        dest.writeString(preValue);
        dest.writeString(displayValue);
        dest.writeString(sufValue);
        dest.writeString(userCouponText);
    }
    
    public Coupon(){}

}
