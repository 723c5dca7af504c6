package com.wm.priberix.pages.web;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.priberix.framework.utils.DMLog;
import com.priberix.gabridge.page.Page;

/**
 * Web view client of the web pages: a phone link opens the dialer, an app:// link opens its page
 * through the navigator, any other link loads in the same web view.
 */
public class CommonWebViewClient extends WebViewClient {
    private static final String TAG = CommonWebViewClient.class.getSimpleName();

    protected Page mPage;

    public CommonWebViewClient(Page page) {
        this.mPage = page;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        DMLog.d(TAG, "shouldOverrideUrlLoading: " + url);
        if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);
            return true;
        }
        if (url.startsWith("app://") && mPage.getNavigator() != null) {
            mPage.getNavigator().forward(url);
            return true;
        }
        view.loadUrl(url);
        return true;
    }
}
