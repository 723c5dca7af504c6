package com.priberix.webview.webview.compat;

/**
 * A request of the page, whatever engine made it (the members of the X5 engine's request).
 */
public interface WebResourceRequest extends com.tencent.smtt.export.external.interfaces.WebResourceRequest {
}
