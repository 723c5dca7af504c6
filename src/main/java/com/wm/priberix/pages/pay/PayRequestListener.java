/*
 * Routes the reply to a cashier pay request by the way the request was made with. The reply either
 * opens the success page, hands the reply's parameters to the WeChat manager, the Alipay call on
 * OrderPayPage or the union and card pages, or does nothing. The sent CashierPayParam is kept so
 * the way and whether a password went along can be read once the answer comes.
 */
package com.wm.priberix.pages.pay;

import android.text.TextUtils;

import com.priberix.framework.utils.GsonUtil;
import com.wm.priberix.PriberixApplication;
import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.business.http.param.pay.CashierPayParam;
import com.wm.priberix.dto.pay.CashierPayResultInfo;
import com.wm.priberix.wxapi.WxPayManager;

/**
 * Answer of "cashier/pay": by the way paid, starts that channel (WeChat, Alipay, the union pay
 * and card pages) with the cashier's parameters, or, for balance and card paid by password,
 * shows the result page. A refused password drops the kept one.
 */
class PayRequestListener extends HttpCallback<CashierPayResultInfo> {
    private final OrderPayPage page;
    private final CashierPayParam param;

    PayRequestListener(OrderPayPage page, CashierPayParam param) {
        this.page = page;
        this.param = param;
    }

    @Override
    public void onSuccess(CashierPayResultInfo result) {
        // A null result ends here with no toast and no page change.
        if (result == null) {
            return;
        }
        // 支付优惠金额满减，无需再走支付流程
        if (result.payCouponFullDeduct) {
            OrderPayResultPage.actionToPayResult(OrderPayResultPage.RESULT_PAY_SUCCESS);
            return;
        }
        // The switch reads the way of the request that was sent, not anything in the reply.
        switch (param.payWay) {
            case 3:// 微信支付
                // A wxtype of "3" opens the success page without starting the WeChat client.
                if ("3".equals(result.wxtype)) {
                    OrderPayResultPage.actionToPayResult(OrderPayResultPage.RESULT_PAY_SUCCESS);
                } else {
                    // WxPayManager is a shared instance, so its isPayFromWeb flag is set before
                    // every send.
                    WxPayManager.getInstance().isPayFromWeb = false;
                    WxPayManager.getInstance().sendPayRequest(result);
                }
                break;
            case 13:// 支付宝
                if ("3".equals(result.alitype)) {
                    OrderPayResultPage.actionToPayResult(OrderPayResultPage.RESULT_PAY_SUCCESS);
                } else if (!TextUtils.isEmpty(result.alipay)) {
                    page.doAlipay(result.alipay);
                }
                break;
            case 12:
                UnionPayPage.actionToUnionPay(result.payNo, page.mOrderId, page.mPayAmount, GsonUtil.toJson(result));
                break;
            case 16:
                // This passes the pay number of the loaded pay list, where case 12 passes the one
                // in the reply.
                PriberixPayPage.actionToPriberixPay(page.mPayListInfo.payNo, page.mOrderId, page.mPayAmount, GsonUtil.toJson(result));
                break;
            default:
                // Every way without its own case is shown as paid at once.
                OrderPayResultPage.actionToPayResult(OrderPayResultPage.RESULT_PAY_SUCCESS);
                break;
        }
    }

    @Override
    public void onError(int code, String msg) {
        // Any error code, network failures included, clears the cached hash when this request
        // carried a password, so that hash is not sent again.
        if (param.password != null) {
            PriberixApplication.getApplicationLike().setPayPasswordCache(null);
        }
        page.showAlertToast(msg);
    }
}
