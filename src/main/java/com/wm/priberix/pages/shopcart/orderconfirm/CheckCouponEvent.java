/*
 * Carries the result of a coupon check to whoever receives it: a new coupon to select, an error
 * text, or a request to tell the user the shown selection changed. The constructor is private, so
 * the three static factories are the only way to build one, and each sets all three fields. The
 * error factory also uses TYPE_CHANGE, so a receiver tells an error from a change by a null coupon
 * with a non-null errorMsg.
 */
package com.wm.priberix.pages.shopcart.orderconfirm;

import com.wm.priberix.business.dto.checkout.Coupon;
import com.wm.priberix.business.event.BaseEvent;

public class CheckCouponEvent extends BaseEvent {
    public static final int TYPE_CHANGE = 1;
    public static final int TYPE_TIP = 2;

    /**
     * Holds TYPE_CHANGE (1) or TYPE_TIP (2), as set by the factories.
     */
    public int type;
    /**
     * 选中的优惠券信息
     */
    public Coupon coupon;

    /**
     * 保存错误内容
     */
    public String errorMsg;

    private CheckCouponEvent() {
    }

    /**
     * 应该选中新的优惠券
     */
    public static CheckCouponEvent getCheckCouponEvent(Coupon coupon) {
        CheckCouponEvent event = new CheckCouponEvent();
        event.type = TYPE_CHANGE;
        event.coupon = coupon;
        event.errorMsg = null;
        return event;
    }

    /**
     * 优惠券选中出错，携带错误内容
     */
    public static CheckCouponEvent getCheckCouponErrorEvent(String errorMsg) {
        CheckCouponEvent event = new CheckCouponEvent();
        // Errors share TYPE_CHANGE rather than a type of their own.
        event.type = TYPE_CHANGE;
        event.coupon = null;
        event.errorMsg = errorMsg;
        return event;
    }

    /**
     * 修改了优惠券选中的显示，需要提示用户
     */
    public static CheckCouponEvent getCheckCouponTipEvent() {
        CheckCouponEvent event = new CheckCouponEvent();
        // A tip event carries neither a coupon nor a message; the type alone is the signal.
        event.type = TYPE_TIP;
        event.coupon = null;
        event.errorMsg = null;
        return event;
    }
}
