package com.priberix.webview.webview.compat;

/**
 * The answer to a page's alert or confirm dialog.
 */
public interface JsResult {
    void cancel();

    void confirm();
}
