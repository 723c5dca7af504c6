/*
 * Requests run synchronously on the calling thread. The caller fills in the fields through the
 * setters, then http4Result does all the work in order: it encodes the parameters, builds the
 * target URL, opens the connection, applies headers and stored cookies, and writes a form body
 * unless the method is GET. It then reads the status, headers and body and reports the outcome to
 * CcbRequestController. The cookie store lives on the MbsConnectionTypeEnum value, so every
 * request of the same type shares it: cookies are read from it before sending and the reply's
 * header fields are put back after. Failures are caught and returned inside the result rather than
 * thrown.
 */
package com.symetor.common.net.httpconnection;

import android.content.Context;

import com.symetor.common.log.MbsLogManager;
import com.symetor.framework.transaction.CcbRequestController;
import com.symetor.framework.util.CcbUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * One HTTP request of the bank module: its URL, method, headers and parameters (sent in the query
 * of a GET, as a form body otherwise, URL-encoded in the request's charset). http4Result sends it
 * and returns the reply, or the connection's failure in MbsResult.getConnExp(). A request with
 * cookies keeps the channel's session cookies across requests.
 */
public class MbsRequest {

    /** The read timeout (ms). */
    public int soTimeOut = 30000;
    /**
     * Connect timeout in milliseconds, passed to setConnectTimeout. Like soTimeOut, it is public
     * and can be changed before http4Result runs.
     */
    public int connTimeOut = 15000;

    /**
     * When true, http4Result adds the connection type's stored cookies to the request and
     * afterwards stores the reply's header fields back under the same URI.
     */
    private final boolean useCookies;
    private final Context context;
    private String url;
    /**
     * Any value other than GET, in any case, sends the parameters as a form body and is
     * upper-cased for setRequestMethod.
     */
    private String method = "GET";
    /**
     * Used to URL-encode the parameters and the body bytes. It is also the fallback for decoding
     * the reply when its Content-Type names no charset.
     */
    private String charsetName = "UTF-8";
    /**
     * Keys and values may be any objects; each is turned to text with String.valueOf when set on
     * the connection.
     */
    private Map header = new HashMap();
    private Map params = new HashMap();

    public MbsRequest(boolean useCookies, Context context) {
        this.useCookies = useCookies;
        this.context = context;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setCharsetName(String charsetName) {
        this.charsetName = charsetName;
    }

    public void setHeader(Map header) {
        // A null map becomes an empty one, so the loops in http4Result never meet null.
        this.header = header == null ? new HashMap() : header;
    }

    public void setParams(Map params) {
        this.params = params == null ? new HashMap() : params;
    }

    /**
     * Uses CONNECTION_MBS, and so shares that type's cookie store.
     */
    public MbsResult http4Result() {
        return http4Result(MbsConnectionTypeEnum.CONNECTION_MBS);
    }

    public MbsResult http4Result(MbsConnectionTypeEnum type) {
        MbsResult result = new MbsResult(false);
        HttpURLConnection connection = null;
        try {
            String query = encodeParams();
            boolean get = "GET".equalsIgnoreCase(method);
            String target = url;
            if (get && query.length() > 0) {
                target = url + (url.contains("?") ? "&" : "?") + query;
            }
            // URI.create throws IllegalArgumentException on malformed text, which the catch below
            // turns into a connection failure. The URI is also the key into the cookie store.
            URI uri = URI.create(target);
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setRequestMethod(get ? "GET" : method.toUpperCase());
            connection.setConnectTimeout(connTimeOut);
            connection.setReadTimeout(soTimeOut);
            // Caller headers are set first with setRequestProperty. Cookies then use
            // addRequestProperty, which appends to a same-named header instead of replacing it.
            for (Object key : header.keySet()) {
                connection.setRequestProperty(String.valueOf(key), String.valueOf(header.get(key)));
            }
            if (useCookies) {
                Map<String, List<String>> cookies = type.cookies.get(uri, new HashMap<String, List<String>>());
                for (Map.Entry<String, List<String>> entry : cookies.entrySet()) {
                    for (String value : entry.getValue()) {
                        connection.addRequestProperty(entry.getKey(), value);
                    }
                }
            }
            if (!get) {
                // The body is the same text encodeParams built, for example "a=1&b=2", as bytes in
                // charsetName.
                byte[] body = query.getBytes(charsetName);
                connection.setDoOutput(true);
                // Set after the caller's headers, so it replaces any Content-Type the caller gave.
                connection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=" + charsetName);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            // This call sends the request and blocks until the status line arrives or a timeout
            // raises an IOException.
            int code = connection.getResponseCode();
            result.setResponseCode(code);
            result.setHeader(connection.getHeaderFields());
            if (useCookies) {
                type.cookies.put(uri, connection.getHeaderFields());
            }
            // For status 400 and above the body comes from the error stream, which can be null;
            // null is read as empty content.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] content = in == null ? new byte[0] : read(in, connection.getContentEncoding());
            // If the reply names a charset the platform does not know, new String throws
            // UnsupportedEncodingException, an IOException, so it ends in the catch below.
            result.setString(new String(content, replyCharset(connection.getContentType())));
            // Passing null reports success for any status code, 4xx and 5xx included.
            CcbRequestController.getInstance().onConnResult(null);
        } catch (IOException | IllegalArgumentException e) {
            MbsLogManager.logE("request " + url + " failed: " + e);
            result.setConnExp(e);
            CcbRequestController.getInstance().onConnResult(e);
        } finally {
            if (connection != null) {
                // Runs on both paths so the connection is released whether or not the exchange
                // succeeded.
                connection.disconnect();
            }
        }
        return result;
    }

    /**
     * Joins "key=value" pairs with "&", each side URL-encoded. For example, {"a b": "x&y"} in
     * UTF-8 gives "a+b=x%26y". A null value gives "key=", and pair order follows the map's
     * iteration order.
     */
    private String encodeParams() throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Object key : params.keySet()) {
            Object value = params.get(key);
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(String.valueOf(key), charsetName)).append('=');
            if (value != null) {
                sb.append(URLEncoder.encode(String.valueOf(value), charsetName));
            }
        }
        return sb.toString();
    }

    /**
     * Finds the charset parameter among the ";"-separated parts, matching its name
     * case-insensitively and dropping quotes. For example, "text/html; Charset=\"GBK\"" gives
     * "GBK". Without one it falls back to charsetName.
     */
    private String replyCharset(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    return part.substring("charset=".length()).replace("\"", "");
                }
            }
        }
        return charsetName;
    }

    /**
     * Only a gzip Content-Encoding is unwrapped; any other encoding is read as raw bytes.
     */
    private static byte[] read(InputStream in, String encoding) throws IOException {
        if ("gzip".equalsIgnoreCase(encoding)) {
            in = new GZIPInputStream(in);
        }
        return CcbUtils.stream_2Bytes(in);
    }

    @Override
    public String toString() {
        return "MbsRequest{" + method + " " + url + ", params=" + params + "}";
    }
}
