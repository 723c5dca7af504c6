package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * Looks up the usage rule of an offline coupon by its activity, card and coupon code.
 */
public class CouponOfflineDescParams extends ApiParam {
    public String activityNo;
    public String cardNo;
    public String couponCode;

    public CouponOfflineDescParams(String activityNo, String cardNo, String couponCode) {
        this.activityNo = activityNo;
        this.cardNo = cardNo;
        this.couponCode = couponCode;
    }
}
