package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * Asks for the user's coupons of one kind: couponType 0 usable, 1 not usable.
 */
public class CouponListParams extends ApiParam {
    public int couponType;

    public CouponListParams(int couponType) {
        this.couponType = couponType;
    }
}
