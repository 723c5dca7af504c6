package com.wm.priberix.pages.shopcart;

/**
 * After the ware list's pull ends: the loading dialog closes and the list shows the answer.
 */
final class WareRefreshCompleteCallback implements Runnable {

    private final ShopcartPage page;

    WareRefreshCompleteCallback(ShopcartPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.dismissLoadingDialog();
        page.updateData();
    }
}
