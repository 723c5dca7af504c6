/*
 * Handles the request that cancels the arrival reminder for the page's sku, mirroring the
 * subscribe handler: a loading dialog shows while it runs and closes on success or error. On
 * success the status goes back to 0, the label returns to the plain reminder text, a centered
 * toast is shown and an unsubscribe click event tagged with the sku is recorded.
 */
package com.wm.priberix.waredetail.page;

import com.priberix.dialog.widget.impl.DMToast;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.network.listener.RequestListener;
import com.wm.priberix.waredetailapi.extendinfo.SubscribePo;

import java.util.HashMap;

class WareDetailPage$23 implements RequestListener {
    final WareDetailPage page;

    WareDetailPage$23(WareDetailPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(Object obj) {
        onUnsubscribeSuccess((SubscribePo) obj);
    }

    @Override
    public void onLoading() {
        page.showLoadingDialog();
    }

    public void onUnsubscribeSuccess(SubscribePo subscribePo) {
        page.dismissLoadingDialog();
        
        HashMap<String, String> tag = new HashMap<>();
        tag.put("sku_id", page.sku);
        
        page.subscribeStatus = 0;
        page.arrivalNotice.setText("到货提醒");
        DMToast.showCenter(page.ctx, "取消成功～");

        BuryPointApi.onElementClick("", "unsubscribe", "取消到货提醒", tag);
    }

    @Override
    public void onError(String tip, String errorCode) {
        page.dismissLoadingDialog();
    }
}
