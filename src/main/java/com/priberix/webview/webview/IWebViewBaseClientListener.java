package com.priberix.webview.webview;

import android.graphics.Bitmap;

import com.priberix.webview.webview.compat.WebResourceRequest;
import com.priberix.webview.webview.compat.WebResourceResponse;

import java.util.Map;

/**
 * The page loading events of a web view, whatever engine it runs on.
 */
public interface IWebViewBaseClientListener {
    void onPageStarted(IWebViewPage webView, String url, Bitmap favicon);

    void onPageFinished(IWebViewPage webView, String url);

    void onLoadResource(IWebViewPage webView, String url);

    void onReceivedError(IWebViewPage webView, int errorCode, String description, String failingUrl, Map<String, String> headers);

    /** True keeps the url from the engine. */
    boolean shouldOverrideUrlLoading(IWebViewPage webView, String url, WebResourceRequest request);

    /** A response for the request, or null to let the engine load it. */
    WebResourceResponse shouldInterceptRequest(IWebViewPage webView, String url, WebResourceRequest request);
}
