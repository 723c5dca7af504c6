/*
 * Sends a form-encoded POST on a new thread for each call and reports the body or an error to the
 * listener. The parameters become the request body, and the connection is wrapped by an
 * instrumentation library. Only status 200 counts as success. The listener is optional and is
 * never called on the caller's thread.
 */
package com.priberix.dmhotfix.business;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import com.priberix.framework.utils.IOUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 补丁接口请求：在子线程以表单 POST 参数，结果交给 {@link RequestListener}（在该子线程回调）
 */
public class HttpConnectionUtil {

    /**
     * In milliseconds, used for both connect and read, so a stalled server fails after about six
     * seconds in each phase.
     */
    private static final int TIMEOUT = 6000;

    public static void postRequset(final String url, final Map<String, String> params,
                                   final RequestListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    StringBuilder body = new StringBuilder();
                    if (params != null) {
                        // Keys and values are URL-encoded in UTF-8 and joined with &, and a null
                        // value is sent as an empty one; {a=1, b=x y} gives a=1&b=x+y, in the
                        // map's iteration order.
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            if (body.length() > 0) {
                                body.append('&');
                            }
                            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                        }
                    }
                    // Opened only after the body is built, so an encoding failure never opens a
                    // connection.
                    conn = (HttpURLConnection) NBSInstrumentation.openConnection(new URL(url).openConnection());
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream os = conn.getOutputStream();
                    os.write(body.toString().getBytes("UTF-8"));
                    os.close();
                    // getResponseCode sends the request; any other status, such as 201 or 404,
                    // goes to onError with the code.
                    int code = conn.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        if (listener != null) {
                            listener.onError("response code: " + code);
                        }
                        return;
                    }
                    InputStream is = conn.getInputStream();
                    byte[] bytes = IOUtils.readBytes(is);
                    is.close();
                    if (listener != null) {
                        listener.onSuccess(new String(bytes, "UTF-8"));
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onError(e.getMessage());
                    }
                } finally {
                    // disconnect runs on every path, including the early return for a bad status.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }
}
