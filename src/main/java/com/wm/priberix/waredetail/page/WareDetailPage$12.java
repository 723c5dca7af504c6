/*
 * Handles the request that subscribes the page's sku to an arrival reminder: a loading dialog
 * shows while it runs and closes on success or error. On success the page is marked subscribed
 * with status 1, the reminder label is changed, a centered toast is shown and a subscribe click
 * event tagged with the sku is recorded.
 */
package com.wm.priberix.waredetail.page;

import com.priberix.dialog.widget.impl.DMToast;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.network.listener.RequestListener;
import com.wm.priberix.waredetailapi.extendinfo.SubscribePo;

import java.util.HashMap;

class WareDetailPage$12 implements RequestListener {
    final WareDetailPage page;

    WareDetailPage$12(WareDetailPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(Object obj) {
        onSubscribeSuccess((SubscribePo) obj);
    }

    @Override
    public void onLoading() {
        page.showLoadingDialog();
    }

    public void onSubscribeSuccess(SubscribePo subscribePo) {
        page.dismissLoadingDialog();
        
        HashMap<String, String> tag = new HashMap<>();
        tag.put("sku_id", page.sku);
        
        page.subscribeStatus = 1;
        page.arrivalNotice.setText("已设置到货提醒");
        DMToast.showCenter(page.ctx, "订阅成功，到货后立即通知您～");

        BuryPointApi.onElementClick("", "subscribe", "订阅到货提醒", tag);
    }

    @Override
    public void onError(String tip, String errorCode) {
        page.dismissLoadingDialog();
    }
}
