package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

/**
 * One coupon of the coupon check request, with its selection as the coupon list holds it.
 */
public class CheckCouponReqItem implements INoConfuse {
    public String couponCode;
    public boolean checked;
    public boolean newChecked;

    public static CheckCouponReqItem fromCouponValid(Valid valid) {
        CheckCouponReqItem item = new CheckCouponReqItem();
        item.couponCode = valid.couponCode;
        item.checked = valid.checked;
        item.newChecked = valid.newChecked;
        return item;
    }
}
