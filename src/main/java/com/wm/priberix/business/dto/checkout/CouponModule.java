/*
 * Coupon module of the checkout page: getMoudleRank hands back the rank field unchanged, and
 * getGroupType always reports the wares-and-pay group constant.
 */
package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

/**
 * 结算页优惠券模块
 */
public class CouponModule implements INoConfuse, CheckoutModule {
    public int rank;
    public Coupon coupon;
    public int validCouponSize;
    public String nonPOIContent;
    public long useCouponForDisplay; // 分

    @Override
    public int getMoudleRank() {
        return rank;
    }

    @Override
    public int getGroupType() {
        return Modules.MOUDLE_GROUP_TYPE_WAREANDPAY;
    }
}
