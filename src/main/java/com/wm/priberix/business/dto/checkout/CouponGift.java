/*
 * Wraps the gift coupon data the checkout shows in a CouponGiftVO.
 */
package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

/**
 * 结算页补差券模块
 */
public class CouponGift implements INoConfuse {
    public CouponGiftVO couponGiftVO;
}
