package com.wm.priberix.pages.web;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The web ware detail page's loading bar follows the page's progress and hides when the page is loaded.
 */
final class WebChromeHandler extends WebChromeClient {

    private final CommodityDetailPage page;

    WebChromeHandler(CommodityDetailPage page) {
        this.page = page;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (page.mProgressBar == null) {
            return;
        }
        page.mProgressBar.setProgress(newProgress);
        page.mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
    }
}
