/*
 * Pairs a membership card id with a coupon status filter. Both are plain strings, so this class
 * does not check the status word.
 */
package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * 会员卡优惠券列表：会员卡 id 和券状态（valid / used / expired）
 */
public class WMCouponParams extends ApiParam {
    public String wmCardId;
    public String couponType;

    public WMCouponParams(String wmCardId, String couponType) {
        this.wmCardId = wmCardId;
        this.couponType = couponType;
    }
}
