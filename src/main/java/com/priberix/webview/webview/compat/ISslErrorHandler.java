package com.priberix.webview.webview.compat;

/**
 * Goes on with or cancels a load that met a certificate error.
 */
public interface ISslErrorHandler {
    void proceed();

    void cancel();
}
