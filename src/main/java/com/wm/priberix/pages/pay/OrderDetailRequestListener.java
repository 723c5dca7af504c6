package com.wm.priberix.pages.pay;

import com.wm.priberix.business.dto.OrderDetailBean5;
import com.wm.priberix.business.http.HttpCallback;

/**
 * Answer of the order detail request of the pay result page: shows the paid order, or the network
 * error view when the request fails or brings no order.
 */
class OrderDetailRequestListener extends HttpCallback<OrderDetailBean5> {
    private final OrderPayResultPage page;

    OrderDetailRequestListener(OrderPayResultPage page) {
        this.page = page;
    }

    @Override
    public void onStart() {
        page.invisibleAllView();
    }

    @Override
    public void onSuccess(OrderDetailBean5 data) {
        if (data == null || data.frontOrderVO == null) {
            page.showErrorView();
            return;
        }
        page.showContentView();
        page.updateUIWithData(data.frontOrderVO);
    }

    @Override
    public void onError(int code, String msg) {
        page.showErrorView();
    }
}
