package com.priberix.webview.webview;

/**
 * Receives the result of a script run in the page.
 */
public interface IValueCallback<T> {
    void onReceiveValue(T value);
}
