/*
 * One usable or claimed coupon, found in WareCouponInfoVO lists and in WareDrawCoupon.
 * WareCouponListBean.fromCoupCoupon and mergeDrawCoupon copy its display fields into a list entry.
 */
package com.wm.priberix.waredetailapi.extendinfo;

import com.priberix.android.INoConfuse;

import java.util.List;

public class WareCoupCouponVO implements INoConfuse {
    public String batchId;
    public String batchCode;
    public String activityId;
    public String activityCode;
    /**
     * Kept as a String; fromCoupCoupon parses it to an int, so "3" becomes 3 while null or "3a"
     * leave 0.
     */
    public String statusCode; // 优惠券状态
    public String statusName; // 优惠券状态名称
    public int typeMainCode;
    public int type;
    public String frontDisplayName;
    public String outActivityLink;
    public int quota;
    public String quotaRemark;
    public String limitRemark;
    public String validDateDesc;
    public String preValue;
    public String displayValue;
    public int value;
    public int isWilloverdue; // 是否即将到期
    public int leftDay; // 剩余时间
    public String sufValue;
    public String provideDate;
    public String logoLink;
    /**
     * Neither couponId nor couponCode is copied into WareCouponListBean; id and code there come
     * from batchId and batchCode.
     */
    public String couponId;
    public String couponCode;
    public List<String> salesTypeDisplay;
    public String mainTypeLabel;
    public int maxValue;
    public String discount;
}
