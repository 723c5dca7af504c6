package com.priberix.live.zhibo.bean;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * The coupons pushed into the live room by the anchor, shown in the coupon draw dialog.
 */
public class CouponInfoDto implements INoConfuse {
    public List<CouponInfo> coupons;
}
