package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

/**
 * The coupon choice of a checkout: the totals of the chosen coupons.
 */
public class Coupon implements INoConfuse {
    public String couponCode;
    public boolean checked;
    public String usedAmounts; // 选中优惠券共抵扣金额
    public int checkedCouponAmount; // 选中优惠券张数
    public boolean waste; // 是否浪费
}
