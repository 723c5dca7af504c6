package com.wm.priberix.pages.web;

import com.wm.priberix.views.common.PullPushWebView;

/**
 * The web ware detail page's title bar follows the page: over the range, the bar and its line fade in (alpha 0 to
 * 255) while the round backgrounds of back and share fade out from alphaMax.
 */
final class TouchMoveListener implements PullPushWebView.OnTouchEventMoveListener {

    private final CommodityDetailPage page;

    TouchMoveListener(CommodityDetailPage page) {
        this.page = page;
    }

    @Override
    public void onTouchEventMove(int offset, int range) {
        if (range <= 0) {
            return;
        }
        int navAlpha = offset * 255 / range;
        int buttonAlpha = page.alphaMax - offset * page.alphaMax / range;
        page.bgNavBarDrawable.setAlpha(navAlpha);
        page.bglineNavBarDrawable.setAlpha(navAlpha);
        page.bgBackDrawable.setAlpha(buttonAlpha);
        page.bgShareDrawable.setAlpha(buttonAlpha);
    }
}
