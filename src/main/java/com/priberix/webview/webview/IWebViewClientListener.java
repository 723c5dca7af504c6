package com.priberix.webview.webview;

import android.net.http.SslError;

import com.priberix.webview.webview.compat.ISslErrorHandler;
import com.priberix.webview.webview.compat.IWebView;

/**
 * The page loading events, with the certificate errors.
 */
public interface IWebViewClientListener extends IWebViewBaseClientListener {
    void onReceivedSslError(IWebView webView, ISslErrorHandler handler, SslError error);
}
