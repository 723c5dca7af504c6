package com.wm.priberix.pages.shopcart;

/**
 * After the empty view's pull ends: the loading dialog closes and the list shows the answer.
 */
final class EmptyRefreshCompleteCallback implements Runnable {

    private final ShopcartPage page;

    EmptyRefreshCompleteCallback(ShopcartPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.dismissLoadingDialog();
        page.updateData();
    }
}
