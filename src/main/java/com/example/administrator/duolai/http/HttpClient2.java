/*
 * Performs one blocking POST over HttpURLConnection and packs the outcome into an HttpResult.
 * execute configures the connection, applies the content type and headers, connects, writes the
 * body and then reads the status. Any exception along the way becomes a result that holds only
 * that exception. On success the connection stays open, and the caller must read and close the
 * returned streams.
 */
package com.example.administrator.duolai.http;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * URL连接
 *
 */
class HttpClient2 {

    private static final String boundary = UUID.randomUUID().toString();

    HttpResult execute(String url, String body, String contentType, Map<String, String> headers) {
        HttpURLConnection connection = null;

        try {
            connection = openConnection2(url, "POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            // Request properties must be set before connect, because HttpURLConnection rejects
            // them once it is connected.
            if (!TextUtils.isEmpty(contentType)) connection.setRequestProperty("Content-Type", contentType);
            if (headers != null) setHeaders(connection, headers);
            connection.connect();

            // A null or empty body sends no payload. The text is written as UTF-8, and closing the
            // writer flushes it.
            if (!TextUtils.isEmpty(body)) {
                BufferedWriter outputStream = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8"));
                outputStream.write(body);
                outputStream.close();
            }

            return readResponse(connection);

        } catch (Exception e) {
            return errorResult(connection, e);
        }
    }

    private HttpURLConnection openConnection2(String url, String method) throws IOException {
        URL u = new URL(url);

        HttpURLConnection connection = (HttpURLConnection) NBSInstrumentation.openConnection(u.openConnection());

        // Connecting gives up after 10 seconds and a stalled read after 15. Either case surfaces
        // as an exception handled by errorResult.
        connection.setConnectTimeout(10 * 1000);
        connection.setReadTimeout(15 * 1000);
        connection.setRequestMethod(method);
        return connection;
    }

    private void setHeaders(HttpURLConnection connection, Map<String, String> headers) {
        if (headers == null) return;
        Set<String> keys = headers.keySet();
        for (String key : keys) {
            connection.setRequestProperty(key, headers.get(key));
        }
    }

    private HttpResult readResponse(HttpURLConnection connection) throws IOException {
        HttpResult result = new HttpResult();
        result.responseCode = connection.getResponseCode();
        result.contentLength = connection.getContentLength();
        // getInputStream throws for error statuses, so it is only opened below 400. For example, a
        // 404 leaves inputStream null and sets only errorStream.
        if (result.responseCode < 400) result.inputStream = connection.getInputStream();
        result.errorStream = connection.getErrorStream();
        return result;
    }

    private HttpResult errorResult(HttpURLConnection connection, Exception e) {
        if (connection != null) connection.disconnect();
        e.printStackTrace();
        HttpResult result = new HttpResult();
        result.exception = e;// 只关注exception
        return result;
    }

}
