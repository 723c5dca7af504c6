package com.wm.priberix.pages.pay;

import com.wm.priberix.business.dto.pay.CashierGroupPayInfo;
import com.wm.priberix.business.dto.pay.CashierPayListInfo;
import com.wm.priberix.business.dto.pay.CashierPayTypeInfo;
import com.wm.priberix.business.http.HttpCallback;

import java.util.ArrayList;

/**
 * Answer of "cashier/payList": keeps the pay list on the page, checks the default way and shows it;
 * on the first load a balance default pays at once. A failure shows the network error view.
 */
class PayListRequestListener extends HttpCallback<CashierPayListInfo> {
    private final OrderPayPage page;

    PayListRequestListener(OrderPayPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(CashierPayListInfo data) {
        if (data == null) {
            page.showErrorView();
            return;
        }
        // The cashier may send the ways only in groups; the page lists them flat.
        if (data.payTypeInfos == null) {
            data.payTypeInfos = new ArrayList<>();
            if (data.groupPayTypeInfos != null) {
                for (CashierGroupPayInfo group : data.groupPayTypeInfos) {
                    if (group != null && group.payTypeInfosByGroup != null) {
                        for (CashierPayTypeInfo info : group.payTypeInfosByGroup) {
                            info.groupName = group.groupName;
                            data.payTypeInfos.add(info);
                        }
                    }
                }
            }
        }
        page.mPayListInfo = data;
        page.showContentView();
        page.initPayTypeCheckState();
        page.updateUIWithData();
        if (page.isLoadFirst) {
            page.isLoadFirst = false;
            page.doPayIfBalanceDefault();
        }
    }

    @Override
    public void onError(int code, String msg) {
        page.showErrorView();
        page.showAlertToast(msg);
    }
}
