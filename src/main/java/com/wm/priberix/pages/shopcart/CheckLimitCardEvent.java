/*
 * Builds limit card check events through three factory methods, since the constructor is private.
 * Type 1 covers both outcomes: a found card sets coupon and leaves errorMsg null, and a failure
 * does the reverse. Type 2 carries no data.
 */
package com.wm.priberix.pages.shopcart;

import com.wm.priberix.business.dto.checkout.LimitCardVO;
import com.wm.priberix.business.event.BaseEvent;

public class CheckLimitCardEvent extends BaseEvent {
    public int type;
    public LimitCardVO coupon;
    public String errorMsg;

    private CheckLimitCardEvent() {
    }

    public static CheckLimitCardEvent getCheckCouponEvent(LimitCardVO coupon) {
        CheckLimitCardEvent event = new CheckLimitCardEvent();
        event.type = 1;
        event.coupon = coupon;
        event.errorMsg = null;
        return event;
    }

    public static CheckLimitCardEvent getCheckCouponErrorEvent(String errorMsg) {
        CheckLimitCardEvent event = new CheckLimitCardEvent();
        // This shares type 1 with the success event, so receivers tell the two apart by whether
        // coupon is null.
        event.type = 1;
        event.coupon = null;
        event.errorMsg = errorMsg;
        return event;
    }

    public static CheckLimitCardEvent getCheckCouponTipEvent() {
        CheckLimitCardEvent event = new CheckLimitCardEvent();
        // The tip event clears both payload fields, so only its type carries meaning.
        event.type = 2;
        event.coupon = null;
        event.errorMsg = null;
        return event;
    }
}
