package com.priberix.webview.webview;

import com.priberix.webview.webview.compat.IWebView;

/**
 * The browser events, with the page's title.
 */
public interface IWebChromeClientListener extends IWebChromeBaseClientListener {
    void onReceivedTitle(IWebView webView, String title);
}
