/*
 * The type is fixed at construction and tested through three predicates. A type other than the
 * three constants makes every predicate false.
 */
package com.priberix.trade.event;

/**
 * 结算页刷新：0 重新加载结算信息（选券、发票等页面返回后），1 重新提单，2 选券结果刷新
 */
public class TradeRefreshEvent {
    public static final int TYPE_INFO = 0;
    public static final int TYPE_SUBMIT = 1;
    public static final int TYPE_CHECK_COUPON = 2;

    private final int type;

    public TradeRefreshEvent(int type) {
        this.type = type;
    }

    public boolean isInfoRefresh() {
        return type == TYPE_INFO;
    }

    public boolean isSubmitRefresh() {
        return type == TYPE_SUBMIT;
    }

    public boolean isCheckCouponRefresh() {
        return type == TYPE_CHECK_COUPON;
    }
}
