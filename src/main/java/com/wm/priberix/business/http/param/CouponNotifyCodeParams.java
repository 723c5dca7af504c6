package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * A coupon's code, for its QR code and for asking whether it has been used.
 */
public class CouponNotifyCodeParams extends ApiParam {
    public String couponCode;

    public CouponNotifyCodeParams(String couponCode) {
        this.couponCode = couponCode;
    }
}
