package com.priberix.webview.router;

/**
 * Takes a web view's back and forward moves over from the engine's history.
 */
public interface IRouter {
    void goBack();

    void goForward();
}
