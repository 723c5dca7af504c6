package com.wm.priberix.business.dto.addrbusiness;

import com.wm.priberix.business.dto.BaseDto;

/**
 * Answer of drawing a coupon: the coupon's new state (its CouponInfo.status) and the texts the coupon
 * view shows for it afterwards; result is the message to toast.
 */
public class CouponState extends BaseDto {
    public int state;
    public String title;
    public String titleUpperLeftCorner;
    public String titleFor420;
    public String titleGoTuUse;
    public String watermark;
}
