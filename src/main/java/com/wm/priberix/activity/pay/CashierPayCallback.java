package com.wm.priberix.activity.pay;

import com.wm.priberix.dto.pay.CashierPayResultInfo;
import com.wm.priberix.wxapi.WxPayManager;
import com.wm.priberix.util.ToastUtil;
import com.wm.priberix.util.http.OnResultListener;
import com.wm.priberix.util.http.param.pay.CashierPayParam;

/**
 * Answer of cashier/pay. A WeChat payment (pay way 3) hands the answer on to WeChat (kept as the
 * application's payInfo for a second try from the result screen); the result comes back through
 * PayResultReceiver. A balance or card payment is done: the success screen opens and the pay
 * screen closes. A refused payment stays on the pay screen with the server's message.
 */
final class CashierPayCallback implements OnResultListener<CashierPayResultInfo> {

    private final OrderPayActivity activity;
    private final CashierPayParam param;

    CashierPayCallback(OrderPayActivity activity, CashierPayParam param) {
        this.activity = activity;
        this.param = param;
    }

    @Override
    public void onResult(CashierPayResultInfo result) {
        activity.dismissDialog();
        if (param.payWay == 3) {
            activity.app.payInfo = result;
            WxPayManager.getInstance().sendPayRequest(result);
            return;
        }
        OrderPayResultActivity.start(activity, 0);
        activity.finish();
    }

    @Override
    public void onResultError(String message, int code) {
        activity.dismissDialog();
        ToastUtil.show(activity, message, 0);
    }
}
