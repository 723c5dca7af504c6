package com.wm.priberix.pages.presale;

import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.waredetailapi.baseinfo.WareDetailBean;

/**
 * Answer of the ware detail request for the pre-sale detail page: keeps the ware, shows whether it is a favourite
 * and sets the cart controls from its status.
 */
final class PresaleWareDetailCallback extends HttpCallback<WareDetailBean> {

    private final GlobalSelectDetailPage page;

    PresaleWareDetailCallback(GlobalSelectDetailPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(WareDetailBean data) {
        if (data == null) {
            return;
        }
        page.mWareDetailBean = data;
        page.setWareFavor(data.fav);
        page.updatePageStatus();
    }
}
