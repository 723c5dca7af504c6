package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * Why a coupon can't be used: a short tip and its description.
 */
public class CouponInvalidReasonVO implements INoConfuse {
    public String invalidTip;
    public String invalidDesc;
    public List<String> couponInvalidReasonWareVOList; // 不可用的商品
}
