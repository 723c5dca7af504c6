package com.wm.priberix.pages.category.waredetail;

import com.priberix.framework.network.listener.RequestListener;

/**
 * The mini detail's favorite request: on success the ware's state turns over and the star shows it.
 */
final class FavorResultListener implements RequestListener<Object> {

    private final WareDetailMiniPage page;

    FavorResultListener(WareDetailMiniPage page) {
        this.page = page;
    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onSuccess(Object data) {
        page.wareDetailBean.fav = !page.wareDetailBean.fav;
        page.setWareFavor();
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
    }
}
