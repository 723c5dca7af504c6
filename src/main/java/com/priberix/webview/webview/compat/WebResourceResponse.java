package com.priberix.webview.webview.compat;

import java.io.InputStream;
import java.util.Map;

/**
 * A response given to the page instead of the engine's own load: type, encoding, status, headers and data
 * (held as the X5 engine's response holds them).
 */
public class WebResourceResponse extends com.tencent.smtt.export.external.interfaces.WebResourceResponse {

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        super(mimeType, encoding, data);
    }

    public WebResourceResponse(String mimeType, String encoding, int statusCode, String reasonPhrase,
                               Map<String, String> responseHeaders, InputStream data) {
        super(mimeType, encoding, statusCode, reasonPhrase, responseHeaders, data);
    }

    /** The same response as the X5 engine's. */
    public WebResourceResponse(com.tencent.smtt.export.external.interfaces.WebResourceResponse response) {
        this(response.getMimeType(), response.getEncoding(), response.getStatusCode(), response.getReasonPhrase(),
                response.getResponseHeaders(), response.getData());
    }
}
