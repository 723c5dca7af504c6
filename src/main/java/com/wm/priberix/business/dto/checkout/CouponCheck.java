package com.wm.priberix.business.dto.checkout;

import com.wm.priberix.business.data.BasePo;

public class CouponCheck extends BasePo {
    public Coupon couponVO;
}
