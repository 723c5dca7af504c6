package com.wm.priberix.activity.mainpage;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The ware detail screen's loading bar follows the page's progress and hides when it is loaded.
 */
final class CommodityWebChromeClient extends WebChromeClient {

    private final CommodityDetailActivity activity;

    CommodityWebChromeClient(CommodityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (activity.loadingProgressBar == null) {
            return;
        }
        activity.loadingProgressBar.setProgress(newProgress);
        activity.loadingProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
    }
}
