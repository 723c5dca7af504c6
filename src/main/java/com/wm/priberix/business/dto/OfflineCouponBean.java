package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * The offline coupons of the member code page's asset strip.
 */
public class OfflineCouponBean implements INoConfuse {
    public int offLineCouponCount;
    public String offLineCouponTitle;
    public String offLineCouponText;
}
