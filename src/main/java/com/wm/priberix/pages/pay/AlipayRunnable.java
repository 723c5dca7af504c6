package com.wm.priberix.pages.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.wm.priberix.pages.pay.bean.PayResult;

import java.util.Map;

/**
 * Runs the Alipay client's pay off the main thread and hands its answer back there: paid (9000)
 * or waiting for confirmation (8000) opens the result page, cancelled (6001) stays, anything else
 * is a failure toast.
 */
class AlipayRunnable implements Runnable {
    private final OrderPayPage page;
    private final String orderInfo;

    AlipayRunnable(OrderPayPage page, String orderInfo) {
        this.page = page;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        PayTask alipay = new PayTask((Activity) page.getContext());
        final Map<String, String> payResultMap = alipay.payV2(orderInfo, true);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String resultStatus = new PayResult(payResultMap).getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    OrderPayResultPage.actionToPayResult(OrderPayResultPage.RESULT_PAY_SUCCESS);
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    OrderPayResultPage.actionToPayResult(OrderPayResultPage.RESULT_PAY_UNCONFIRMED);
                } else if (!TextUtils.equals(resultStatus, "6001")) {
                    page.showAlertToast("支付失败");
                }
            }
        });
    }
}
