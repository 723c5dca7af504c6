package com.wm.priberix.pages.category.waredetail;

import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.waredetailapi.baseinfo.WareDetailBean;

/**
 * The mini detail's ware request: the bean fills the page (no bean shows the empty state), a
 * failure shows the retry state.
 */
final class WareDetailRequestListener extends HttpCallback<WareDetailBean> {

    private final WareDetailMiniPage page;

    WareDetailRequestListener(WareDetailMiniPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(WareDetailBean data) {
        page.wareDetailBean = data;
        page.updateUI(true);
    }

    @Override
    public void onFailure(int code, String msg) {
        page.onHttpError();
    }
}
