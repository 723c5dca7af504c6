/*
 * Keeps the pay screen's payWay field in step with its three PayTypeView boxes. A check maps the
 * item's pay-way code to payWay and unchecks every other non-null box. An uncheck resets payWay to
 * NONE, but only when it comes from the box that payWay currently points to.
 */
package com.wm.priberix.activity.pay;

import com.wm.priberix.activity.pay.view.PayTypeView;
import com.wm.priberix.dto.pay.CashierPayTypeInfo;

/**
 * The pay ways' check boxes of the pay screen: one pay way at a time; checking one clears the
 * others, clearing the chosen one leaves none chosen.
 */
final class PayTypeClickListener implements OrderPayActivity.PayCallback {

    private final OrderPayActivity activity;

    PayTypeClickListener(OrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(String input, boolean finished) {
    }

    @Override
    public void onCheckStateChanged(boolean isChecked, CashierPayTypeInfo payTypeInfo, PayTypeView view) {
        if (!isChecked) {
            // Only the box that payWay maps to may reset it, so an uncheck from any other box
            // leaves the current choice as it is.
            if (view == selectedView()) {
                activity.payWay = OrderPayActivity.PayWay.NONE;
            }
            return;
        }
        // An unknown pay-way code leaves payWay unchanged, but the other boxes are still cleared
        // below.
        if (CashierPayTypeInfo.PAY_WAY_BALANCE.equals(payTypeInfo.payWay)) {
            activity.payWay = OrderPayActivity.PayWay.BALANCE;
        } else if (CashierPayTypeInfo.PAY_WAY_CARD.equals(payTypeInfo.payWay)) {
            activity.payWay = OrderPayActivity.PayWay.CARD;
        } else if (CashierPayTypeInfo.PAY_WAY_WEIXIN.equals(payTypeInfo.payWay)) {
            activity.payWay = OrderPayActivity.PayWay.WEIXIN;
        }
        PayTypeView[] views = {activity.balancePayView, activity.cardPayView, activity.weixinPayView};
        for (PayTypeView other : views) {
            if (other != null && other != view) {
                other.setSelectState(false);
            }
        }
    }

    /**
     * NONE falls to default and gives null, which no real view equals, so any uncheck then changes
     * nothing.
     */
    private PayTypeView selectedView() {
        switch (activity.payWay) {
            case BALANCE:
                return activity.balancePayView;
            case CARD:
                return activity.cardPayView;
            case WEIXIN:
                return activity.weixinPayView;
            default:
                return null;
        }
    }
}
