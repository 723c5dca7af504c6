package com.priberix.webview.webview;

import com.priberix.webview.webview.compat.IWebView;
import com.priberix.webview.webview.compat.JsPromptResult;
import com.priberix.webview.webview.compat.JsResult;

/**
 * The browser events of a web view: the page's dialogs and its progress. A dialog handler returns true when it
 * has answered the dialog.
 */
public interface IWebChromeBaseClientListener {
    boolean onJsAlert(IWebView webView, String url, String message, JsResult result);

    boolean onJsConfirm(IWebView webView, String url, String message, JsResult result);

    boolean onJsPrompt(IWebView webView, String url, String message, String defaultValue, JsPromptResult result);

    void onProgressChanged(IWebView webView, int progress);
}
