/*
 * Every request and get overload ends in execute: it posts onStart and onLoading, then on a pool
 * thread opens the connection, reads the body and hands the text to deliver, which unpacks the
 * envelope and posts onSuccess or onError. getBitmap runs its own simpler path. Each callback goes
 * through post, so canceling the RequestController silences callbacks not yet run, but never stops
 * the network work. The single instance shares its pool, handler and Gson among all callers.
 */
package com.wm.priberix.business.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wm.priberix.AppConfig;
import com.wm.priberix.business.dto.BaseDto;
import com.wm.priberix.business.util.DMLog;

import com.priberix.framework.utils.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The business layer's HTTP client. Bodies go out as JSON (or as a form for a parameter map);
 * answers come back in the envelope {code, result, data}: code "0000" is success, and data (or,
 * when data is absent or an array, the whole body) is parsed into the requested class.
 * Callbacks run on the main thread.
 */
public class ApiClient {
    private static final String TAG = "ApiClient";
    /**
     * Also taken as the code when an answer has no code field, so such answers count as successes.
     */
    private static final String SUCCESS = "0000";
    /**
     * Used for both the connect and the read timeout; either expiring throws an IOException that
     * ends the request with code -1.
     */
    private static final int TIMEOUT_MS = 15000;
    /**
     * Message for IOException failures and undecodable bitmaps; non-2xx answers carry the server's
     * own reason phrase instead.
     */
    private static final String NETWORK_ERROR_MSG = "网络开小差了，请稍后重试";
    /**
     * Sent with code -2000 when the body is not a JSON object or does not fit the requested class.
     */
    private static final String PARSE_ERROR_MSG = "解析数据出错，检查数据结构";

    private static ApiClient instance;

    /**
     * At most four requests run at once; further ones wait in the pool's unbounded queue in
     * submission order.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    /**
     * Every callback is posted here, which is what keeps them on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * params is the JSON body (a String, or null for none) or a Map sent as a form.
     */
    public RequestController request(String url, Object params, Class cls, HttpCallback callback) {
        return request(null, null, url, params, cls, callback);
    }

    public RequestController request(String storeId, String venderId, String url, Object params, Class cls, HttpCallback callback) {
        // A map is always sent as a form, never as JSON, and formBody reads its keys and values as
        // strings.
        if (params instanceof Map) {
            return execute("POST", url, storeId, venderId, formBody((Map<String, String>) params),
                    "application/x-www-form-urlencoded; charset=utf-8", cls, callback);
        }
        // A String is sent as is and must already be JSON; any other object is serialized by Gson;
        // null leaves the POST with no body and no Content-Type.
        String json = params == null ? null : (params instanceof String ? (String) params : gson.toJson(params));
        return execute("POST", url, storeId, venderId, json, "application/json; charset=utf-8", cls, callback);
    }

    public RequestController sendRequest(String url, Object params, Class cls, HttpCallback callback) {
        return request(url, params, cls, callback);
    }

    public RequestController requestWithParams(String url, Map<String, String> params, Class cls, HttpCallback callback) {
        return request(url, params, cls, callback);
    }

    /**
     * No body and no store headers; the answer is unpacked from the envelope into cls just like a
     * POST answer.
     */
    public RequestController get(String url, Class cls, HttpCallback callback) {
        return execute("GET", url, null, null, null, null, cls, callback);
    }

    /** Fetches the body as text and hands it to onSuccess unparsed. */
    public RequestController get(String url, HttpCallback callback) {
        return execute("GET", url, null, null, null, null, null, callback);
    }

    public <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /** Downloads an image and hands on the decoded bitmap, or null when it can't be read. */
    public RequestController getBitmap(final String url, final HttpCallback callback) {
        // Unlike execute, no onStart or onLoading is posted, and callback must not be null because
        // post calls it directly.
        final RequestController controller = new RequestController();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                String error = null;
                try {
                    // For an error status of 400 or above, getInputStream throws, so the request
                    // ends in onError with that exception's message.
                    byte[] bytes = readAll(open("GET", url, null, null, null, null).getInputStream());
                    // decodeByteArray yields null for bytes that are not an image; with no
                    // exception message, that case reports NETWORK_ERROR_MSG with code -1.
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                } catch (IOException e) {
                    error = e.getMessage();
                }
                final Bitmap result = bitmap;
                final String message = error;
                post(controller, new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onError(-1, message == null ? NETWORK_ERROR_MSG : message);
                        }
                    }
                });
            }
        });
        return controller;
    }

    /**
     * Example: {a="1 2", b=null} gives a=1+2&b=, with pairs in the map's iteration order; a null
     * or empty map gives an empty string.
     */
    static String formBody(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                try {
                    sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                } catch (IOException ex) {
                    throw new IllegalStateException(ex);
                }
            }
        }
        return sb.toString();
    }

    private RequestController execute(final String method, final String url, final String storeId, final String venderId,
                                      final String body, final String contentType, final Class cls, final HttpCallback callback) {
        final RequestController controller = new RequestController();
        // With a null callback the request still runs, but nothing at all is posted.
        if (callback != null) {
            // Posted before the work is queued, and the handler runs posts in order, so onStart
            // and onLoading always come before the result callback.
            post(controller, new Runnable() {
                @Override
                public void run() {
                    callback.onStart();
                    callback.onLoading();
                }
            });
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String text;
                try {
                    HttpURLConnection conn = open(method, url, storeId, venderId, body, contentType);
                    int status = conn.getResponseCode();
                    // Only 200 to 299 counts as success; otherwise the HTTP status itself becomes
                    // the error code, with the reason phrase, which may be null.
                    if (status < 200 || status >= 300) {
                        String message = conn.getResponseMessage();
                        conn.disconnect();
                        deliverError(controller, callback, status, message);
                        return;
                    }
                    text = new String(readAll(conn.getInputStream()), StandardCharsets.UTF_8);
                } catch (IOException e) {
                    DMLog.d(TAG, "request failed: " + url + " " + e);
                    deliverError(controller, callback, -1, NETWORK_ERROR_MSG);
                    return;
                }
                deliver(controller, callback, text, cls);
            }
        });
        return controller;
    }

    private HttpURLConnection open(String method, String url, String storeId, String venderId, String body, String contentType) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        conn.setRequestMethod(method);
        conn.setRequestProperty("platform", "ANDROID");
        conn.setRequestProperty("appVersion", AppConfig.version);
        if (storeId != null) {
            conn.setRequestProperty("storeId", storeId);
        }
        if (venderId != null) {
            conn.setRequestProperty("venderId", venderId);
        }
        // A body is written only for POST: a GET ignores any body, and a POST with a null body
        // sends none.
        if (body != null && "POST".equals(method)) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            } finally {
                out.close();
            }
        }
        return conn;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            return IOUtils.readBytes(in);
        } finally {
            in.close();
        }
    }

    private void deliver(RequestController controller, final HttpCallback callback, String text, Class cls) {
        if (callback == null) {
            return;
        }
        if (cls == null) {
            final String raw = text;
            post(controller, new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(raw);
                }
            });
            return;
        }
        final Object data;
        final String code;
        final String msg;
        try {
            JsonObject object = JsonParser.parseString(text).getAsJsonObject();
            JsonElement codeEl = object.get("code");
            JsonElement resultEl = object.get("result");
            // The message comes from result, or from msg when result is missing or JSON null.
            if (resultEl == null || resultEl.isJsonNull()) {
                resultEl = object.get("msg");
            }
            code = codeEl == null || codeEl.isJsonNull() ? SUCCESS : codeEl.getAsString();
            // A primitive message is taken as its string; an object or array keeps its JSON text.
            msg = resultEl == null || resultEl.isJsonNull() ? null : (resultEl.isJsonPrimitive() ? resultEl.getAsString() : resultEl.toString());
            if (!SUCCESS.equals(code)) {
                // Numeric codes keep their value, so "1001" gives 1001; a non-numeric code gives
                // -1.
                deliverError(controller, callback, parseCode(code), msg);
                return;
            }
            JsonElement dataEl = object.get("data");
            // Only an object under data is parsed on its own: {"code":"0000","data":{"x":1}} maps
            // {"x":1}, while an absent, array or primitive data maps the whole envelope into cls.
            Object parsed = dataEl != null && dataEl.isJsonObject() ? gson.fromJson(dataEl, cls) : gson.fromJson(object, cls);
            // A BaseDto result also gets the envelope's code and message copied onto it.
            if (parsed instanceof BaseDto) {
                ((BaseDto) parsed).code = code;
                ((BaseDto) parsed).result = msg;
            }
            data = parsed;
        } catch (RuntimeException e) {
            DMLog.d(TAG, "parse failed: " + e);
            deliverError(controller, callback, -2000, PARSE_ERROR_MSG);
            return;
        }
        post(controller, new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(data);
            }
        });
    }

    private static int parseCode(String code) {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void deliverError(RequestController controller, final HttpCallback callback, final int code, final String msg) {
        if (callback == null) {
            return;
        }
        post(controller, new Runnable() {
            @Override
            public void run() {
                callback.onError(code, msg);
            }
        });
    }

    /**
     * The cancel check runs on the main thread just before the action, so a cancel made at any
     * point before then drops the callback.
     */
    private void post(final RequestController controller, final Runnable action) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!controller.isCanceled()) {
                    action.run();
                }
            }
        });
    }
}
