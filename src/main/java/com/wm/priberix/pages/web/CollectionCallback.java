package com.wm.priberix.pages.web;

import com.wm.priberix.business.data.BasePo;
import com.wm.priberix.business.http.HttpCallback;

/**
 * Answer of the favourite request for the web ware detail page: the ware's favourite flag follows the operation sent
 * (ADD or REMOVE), and so does the favourite button; a failure shows the server's message.
 */
final class CollectionCallback extends HttpCallback<BasePo> {

    private final CommodityDetailPage page;

    CollectionCallback(CommodityDetailPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(BasePo data) {
        boolean fav = "ADD".equals(page.opertaion);
        page.mProductDetail.fav = fav;
        page.btnCollection.setSelected(fav);
        page.showAlertToast(fav ? "收藏成功" : "已取消收藏");
    }

    @Override
    public void onFailure(int code, String msg) {
        page.showAlertToast(msg);
    }
}
