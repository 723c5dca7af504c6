package com.wm.priberix.pages.web;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Shows the help page's web view once its page has loaded (progress 100).
 */
final class PageChromeClient extends WebChromeClient {

    private final HelpWebViewPage page;

    PageChromeClient(HelpWebViewPage page) {
        this.page = page;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress >= 100) {
            page.LoadSuccessPage();
        }
    }
}
