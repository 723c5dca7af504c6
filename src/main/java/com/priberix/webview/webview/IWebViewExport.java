package com.priberix.webview.webview;

/**
 * Loading a url and running a script in the page. An interceptor returns true when it has taken the call over.
 */
public interface IWebViewExport {
    boolean dLoadUrl(String url);

    boolean dEvaluateJavascript(String script, IValueCallback callback);
}
