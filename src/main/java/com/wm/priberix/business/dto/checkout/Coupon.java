package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * The coupon choice of a checkout: the totals of the chosen coupons.
 */
public class Coupon implements INoConfuse {
    public String couponCode;
    public boolean checked;
    public String usedAmounts; // 选中优惠券共抵扣金额
    public int checkedCouponAmount; // 选中优惠券张数
    public boolean waste; // 是否浪费
    public List<Valid> valid; // 可用优惠券
    public List<Valid> invalid; // 不可用优惠券
}
