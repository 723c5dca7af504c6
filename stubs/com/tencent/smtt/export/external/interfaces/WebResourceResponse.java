/* Stand-in for the Tencent X5 web SDK (com.tencent.smtt), which no registry serves: the X5 types hand on to the platform
   WebView (android.webkit), which does the work. */
package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;
import java.util.Map;

public class WebResourceResponse {
    private String mMimeType;
    private String mEncoding;
    private int mStatusCode = 200;
    private String mReasonPhrase = "OK";
    private Map<String, String> mResponseHeaders;
    private InputStream mInputStream;

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        mMimeType = mimeType;
        mEncoding = encoding;
        mInputStream = data;
    }

    public WebResourceResponse(String mimeType, String encoding, int statusCode, String reasonPhrase,
                               Map<String, String> responseHeaders, InputStream data) {
        this(mimeType, encoding, data);
        mStatusCode = statusCode;
        mReasonPhrase = reasonPhrase;
        mResponseHeaders = responseHeaders;
    }

    public String getMimeType() { return mMimeType; }

    public String getEncoding() { return mEncoding; }

    public int getStatusCode() { return mStatusCode; }

    public String getReasonPhrase() { return mReasonPhrase; }

    public Map<String, String> getResponseHeaders() { return mResponseHeaders; }

    public InputStream getData() { return mInputStream; }
}
