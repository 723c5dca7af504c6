/* Stand-in for the rest of the Soldanex face SDK (com.soldanex.facesdk; the code holds its FaceSdk), which no registry
   serves: its callbacks and result entities, and small working HTTP helpers on HttpURLConnection that answer on the main
   thread. */
package com.soldanex.facesdk.core.utils.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

public class HttpUtils {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void postJson(final String url, final String json, final Map<String, String> headers, final CallBackUtil callBack) {
        request(url, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8), headers, callBack);
    }

    /** Posts the files as multipart/form-data, each part named by its key, with the given content type. */
    public static void uploadMapFile(String url, Map<String, byte[]> files, String fileType, Map<String, String> params,
                                     Map<String, String> headers, CallBackUtil callBack) {
        String boundary = "----" + UUID.randomUUID();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
                            + e.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
                }
            }
            for (Map.Entry<String, byte[]> e : files.entrySet()) {
                body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
                        + e.getKey() + "\"\r\nContent-Type: " + fileType + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                body.write(e.getValue());
                body.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        request(url, "multipart/form-data; boundary=" + boundary, body.toByteArray(), headers, callBack);
    }

    static void request(final String url, final String contentType, final byte[] body, final Map<String, String> headers,
                        final CallBackUtil callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    conn.setRequestProperty("Content-Type", contentType);
                    if (headers != null) {
                        for (Map.Entry<String, String> h : headers.entrySet()) {
                            conn.setRequestProperty(h.getKey(), h.getValue());
                        }
                    }
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body);
                    }
                    final int code = conn.getResponseCode();
                    if (code < 200 || code >= 300) {
                        final String message = conn.getResponseMessage();
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onFailure(code, message);
                            }
                        });
                        return;
                    }
                    RealResponse response = new RealResponse();
                    response.code = code;
                    response.inputStream = conn.getInputStream();
                    final Object parsed = callBack.onParseResponse(response);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onResponse(parsed);
                        }
                    });
                } catch (final IOException e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(-1, e.getMessage());
                        }
                    });
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
