package com.wm.priberix.activity.pay;

import com.wm.priberix.dto.pay.CashierPayListInfo;
import com.wm.priberix.util.ToastUtil;
import com.wm.priberix.util.http.OnResultListener;

/**
 * Answer of cashier/payList: the pay screen shows the order's amounts and its pay ways, or its
 * error view (with a retry) when the list can't be had.
 */
final class PayListCallback implements OnResultListener<CashierPayListInfo> {

    private final OrderPayActivity activity;

    PayListCallback(OrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(CashierPayListInfo result) {
        if (result == null) {
            activity.showError();
            return;
        }
        activity.payListInfo = result;
        activity.showContent();
        activity.showPayInfo();
    }

    @Override
    public void onResultError(String message, int code) {
        activity.showError();
        ToastUtil.show(activity, message, 0);
    }
}
