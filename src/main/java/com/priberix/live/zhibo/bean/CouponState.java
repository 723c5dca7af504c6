package com.priberix.live.zhibo.bean;

import com.priberix.android.INoConfuse;

/**
 * Answer of claiming a live-room coupon: the coupon's new status (its CouponInfo.status), the
 * watermark and title the card shows afterwards, and result, the message to toast.
 */
public class CouponState implements INoConfuse {
    public int state;
    public String watermark;
    public String title;
    public String result;
}
