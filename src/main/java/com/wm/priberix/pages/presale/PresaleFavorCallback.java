package com.wm.priberix.pages.presale;

import com.priberix.framework.network.listener.RequestListener;

/**
 * Answer of the favourite request of the pre-sale detail page: the ware's favourite flag turns over and the
 * favourite icon follows; a failure shows the server's message.
 */
final class PresaleFavorCallback implements RequestListener<Object> {

    private final GlobalSelectDetailPage page;

    PresaleFavorCallback(GlobalSelectDetailPage page) {
        this.page = page;
    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onSuccess(Object data) {
        page.mWareDetailBean.fav = !page.mWareDetailBean.fav;
        page.setWareFavor(page.mWareDetailBean.fav);
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        page.showAlertToast(errorMsg);
    }
}
