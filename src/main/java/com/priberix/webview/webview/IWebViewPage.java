package com.priberix.webview.webview;

import android.content.Context;

/**
 * A web page as the bridges see it: load, run scripts, and listen to the page's and the browser's events.
 */
public interface IWebViewPage extends IWebViewExport {
    Context getContext();

    void addWebViewClientListener(IWebViewBaseClientListener listener);

    void addWebChromeClientListener(IWebChromeBaseClientListener listener);
}
