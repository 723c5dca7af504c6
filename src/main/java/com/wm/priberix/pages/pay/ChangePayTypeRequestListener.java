package com.wm.priberix.pages.pay;

import com.wm.priberix.business.dto.pay.CashierPayFeeInfo;
import com.wm.priberix.business.dto.pay.CashierPayTypeInfo;
import com.wm.priberix.business.http.HttpCallback;

/**
 * Answer of "cashier/amount4payWay" for the way the user tapped: that way becomes the checked one
 * and the amounts it costs are shown. On failure the selection stays as it was.
 */
class ChangePayTypeRequestListener extends HttpCallback<CashierPayFeeInfo> {
    private final OrderPayPage page;
    private final CashierPayTypeInfo info;

    ChangePayTypeRequestListener(OrderPayPage page, CashierPayTypeInfo info) {
        this.page = page;
        this.info = info;
    }

    @Override
    public void onSuccess(CashierPayFeeInfo data) {
        page.checkPayType(info);
        if (data != null) {
            if (data.payFee != null) {
                page.mPayListInfo.payFee = data.payFee;
            }
            if (data.totalFee != null) {
                page.mPayListInfo.totalFee = data.totalFee;
            }
            page.mPayListInfo.discountFee = data.discountFee;
            page.mPayListInfo.discountFlag = data.discountFlag;
            page.mPayListInfo.discountTips = data.discountTips;
        }
        page.updateUIWithData();
    }

    @Override
    public void onError(int code, String msg) {
        page.showAlertToast(msg);
    }
}
