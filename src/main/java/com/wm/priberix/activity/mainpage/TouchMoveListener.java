package com.wm.priberix.activity.mainpage;

import com.wm.priberix.views.common.PullPushWebView;

/**
 * The ware detail screen's title bar follows the page: over the range, the bar and its line fade
 * in (alpha 0 to 255) while the round backgrounds of back and share fade out from alphaValue.
 */
final class TouchMoveListener implements PullPushWebView.OnTouchEventMoveListener {

    private final CommodityDetailActivity activity;

    TouchMoveListener(CommodityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchEventMove(int offset, int range) {
        if (range <= 0) {
            return;
        }
        int navAlpha = offset * 255 / range;
        int buttonAlpha = activity.alphaValue - offset * activity.alphaValue / range;
        activity.navBackground.setAlpha(navAlpha);
        activity.navLineBackground.setAlpha(navAlpha);
        activity.backBackground.setAlpha(buttonAlpha);
        activity.shareBackground.setAlpha(buttonAlpha);
    }
}
