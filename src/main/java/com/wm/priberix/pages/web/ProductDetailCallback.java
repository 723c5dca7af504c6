package com.wm.priberix.pages.web;

import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.waredetailapi.baseinfo.WareDetailBean;

/**
 * Answer of the ware detail request for the web ware detail page: keeps the ware (for the favourite), shows whether
 * it is a favourite, and lets it be added to the cart when it sells (else the add button is disabled).
 */
final class ProductDetailCallback extends HttpCallback<WareDetailBean> {

    private final CommodityDetailPage page;

    ProductDetailCallback(CommodityDetailPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(WareDetailBean data) {
        if (data == null) {
            return;
        }
        page.mProductDetail = data;
        page.btnCollection.setSelected(data.fav);
        if (data.sell) {
            page.btnAddCar.setClickable(true);
        } else {
            page.setButtonEnable();
        }
    }
}
