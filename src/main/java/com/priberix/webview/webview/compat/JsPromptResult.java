package com.priberix.webview.webview.compat;

/**
 * The answer to a page's prompt dialog, with the text given back.
 */
public interface JsPromptResult extends JsResult {
    void confirm(String value);
}
