package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

/**
 * A ware a coupon can't be used for: its picture, name and price (fen).
 */
public class CouponInvalidReasonWareVO implements INoConfuse {
    public String wareImgUrl;
    public String wareName;
    public long warePrice;
}
