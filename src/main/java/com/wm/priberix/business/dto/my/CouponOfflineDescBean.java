package com.wm.priberix.business.dto.my;

import com.priberix.android.INoConfuse;

/**
 * The usage rule of an offline coupon, fetched when its rules are expanded.
 */
public class CouponOfflineDescBean implements INoConfuse {
    public String cpnUseRule;
}
