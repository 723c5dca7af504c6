package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * The stores a coupon may be used in, for their distances from the user.
 */
public class CouponNotifyDistanceParams extends ApiParam {
    public String storeIds;
    public String calcDistance;

    public CouponNotifyDistanceParams(String storeIds, String calcDistance) {
        this.storeIds = storeIds;
        this.calcDistance = calcDistance;
    }
}
