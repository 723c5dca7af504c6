package com.priberix.webview.webview.compat;

import android.net.Uri;

import java.util.Map;

/**
 * A request of the page, whatever engine made it.
 */
public interface WebResourceRequest {
    Uri getUrl();

    boolean isForMainFrame();

    boolean isRedirect();

    boolean hasGesture();

    String getMethod();

    Map<String, String> getRequestHeaders();
}
