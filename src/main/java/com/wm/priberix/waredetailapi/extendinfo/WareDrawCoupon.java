/*
 * Claim result carrying status, status name and an optional coupon; mergeDrawCoupon checks
 * couponVO for null before copying.
 */
package com.wm.priberix.waredetailapi.extendinfo;

import com.priberix.framework.network.http.BasePo;

/**
 * 领取优惠券返回的数据，后续merge进WareCouponListBean
 */
public class WareDrawCoupon extends BasePo {

    public int status;
    public String statusName;

    public WareCoupCouponVO couponVO;
}
