package com.wm.priberix.business.dto.checkout;

import com.wm.priberix.business.data.BasePo;

/**
 * Answer of the coupon check: the coupon module as the selection leaves it.
 */
public class CouponCheck extends BasePo {
    public Coupon couponVO;
}
