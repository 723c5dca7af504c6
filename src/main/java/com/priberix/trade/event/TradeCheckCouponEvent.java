/*
 * Coupon check outcome, built only through the static factories because the constructor is
 * private. Listeners read its public fields directly.
 */
package com.priberix.trade.event;

import com.priberix.trade.vo.coupon.pop.TradeCouponVO;

/**
 * 结算页选券结果：type 1 为选券结果（coupon 为空时失败，errorMsg 为原因），type 2 为选券提示
 */
public class TradeCheckCouponEvent {
    public int type;
    public TradeCouponVO coupon;
    public String errorMsg;

    private TradeCheckCouponEvent(int type, TradeCouponVO coupon, String errorMsg) {
        this.type = type;
        this.coupon = coupon;
        this.errorMsg = errorMsg;
    }

    public static TradeCheckCouponEvent getCheckCouponEvent(TradeCouponVO coupon) {
        return new TradeCheckCouponEvent(1, coupon, null);
    }

    public static TradeCheckCouponEvent getCheckCouponErrorEvent(String errorMsg) {
        // An error event keeps type 1 with a null coupon, so listeners tell it apart from success
        // by the coupon alone.
        return new TradeCheckCouponEvent(1, null, errorMsg);
    }

    public static TradeCheckCouponEvent getCheckCouponTipEvent() {
        return new TradeCheckCouponEvent(2, null, null);
    }
}
