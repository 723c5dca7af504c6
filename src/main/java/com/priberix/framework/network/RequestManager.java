/*
 * A lazily created singleton wraps one OkHttpClient built from GAHttpClient with an in-memory
 * cookie jar keyed by host. Each call is turned into a Request by buildPost, buildGet or upload,
 * and addHeaders stamps the common headers on it. enqueue or execute then runs it through a
 * Delivery, which extends HttpListener to parse the answer into the model class. Delivery forwards
 * onSuccess or onError to the RequestListener, on the UI thread for queued calls and inline for
 * sync ones, and drops them once the returned LoadController is cancelled. Cookies live only in
 * memory for the life of the process.
 */
package com.priberix.framework.network;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.priberix.appframework.base.AndroidUtils;
import com.priberix.framework.network.http.ApiParam;
import com.priberix.framework.network.listener.HttpListener;
import com.priberix.framework.network.listener.LoadController;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.preference.GAStorageHelper;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.ganetwork.GAHttpClient;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's API calls. A call sends the common headers (see {@link #getHeaders()}) and its
 * params: a Map as a form, a JSON string (or an ApiParam) as a JSON body. The answer is the
 * {"code","result","data"} envelope that {@link HttpListener} reads into the model class; the
 * listener hears onLoading, then onSuccess or onError, on the main thread. Cookies the server
 * sets (the session) are sent back on later calls.
 */
public class RequestManager {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Media type of each uploaded file part.
     */
    private static final MediaType OCTET = MediaType.parse("application/octet-stream");

    /**
     * volatile is needed for the double-checked locking in getInstance, so that another thread
     * never sees a half-built instance.
     */
    private static volatile RequestManager instance;

    private final OkHttpClient client;
    /**
     * Keyed by host name only, so every path and port on one host shares the same cookies. Every
     * access goes through this map's monitor, because OkHttp calls the jar from its own threads.
     */
    private final Map<String, List<Cookie>> cookieStore = new HashMap<String, List<Cookie>>();

    private RequestManager() {
        client = GAHttpClient.newBuilder().cookieJar(new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                synchronized (cookieStore) {
                    List<Cookie> kept = cookieStore.get(url.host());
                    // Stored cookies whose name appears in the new batch are dropped, and then the
                    // whole batch is appended. For example, stored [a=1, b=2] plus a response
                    // setting b=3 gives [a=1, b=3]. Matching is by name alone, ignoring path and
                    // domain.
                    List<Cookie> merged = new ArrayList<Cookie>();
                    if (kept != null) {
                        for (Cookie old : kept) {
                            boolean replaced = false;
                            for (Cookie c : cookies) {
                                if (c.name().equals(old.name())) {
                                    replaced = true;
                                    break;
                                }
                            }
                            if (!replaced) {
                                merged.add(old);
                            }
                        }
                    }
                    merged.addAll(cookies);
                    cookieStore.put(url.host(), merged);
                }
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                synchronized (cookieStore) {
                    List<Cookie> kept = cookieStore.get(url.host());
                    // A copy is returned, so OkHttp's use of the list can't race with a later
                    // save. A host with nothing stored gets an empty list.
                    return kept == null ? new ArrayList<Cookie>() : new ArrayList<Cookie>(kept);
                }
            }
        }).build();
    }

    public static RequestManager getInstance() {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * Headers every call carries: device id, platform, app and system versions, device model and
     * network type.
     */
    public HashMap<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<String, String>();
        Context context = AndroidUtils.getApplication();
        // nonNull keeps every value non-null, because OkHttp's Request.Builder.header rejects a
        // null value.
        headers.put("deviceId", nonNull(GAStorageHelper.getUUID()));
        headers.put("platform", "ANDROID");
        headers.put("sysVersion", nonNull(AndroidUtil.getSysVersion()));
        headers.put("device", nonNull(Build.MODEL));
        // Without an application context, appVersion and networkType are left out.
        if (context != null) {
            headers.put("appVersion", nonNull(AndroidUtil.getVersionName(context)));
            headers.put("networkType", nonNull(NetworkUtil.getNetWorkType(context)));
        }
        return headers;
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    public <T> T parseJson(String json, Class<T> cls) {
        try {
            // A new Gson is built on every call. Malformed JSON is caught and gives null, and Gson
            // also returns null for null or empty input, so callers must check for null.
            return new Gson().fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- calls

    public <T> LoadController post(String url, Object params, Class<T> cls, RequestListener<T> listener) {
        return enqueue(client, buildPost(url, null, params), cls, listener);
    }

    /**
     * As post, with this call's own timeout (ms, for connect, read and write) and number of
     * retries after a network failure.
     */
    public <T> LoadController post(String url, Object params, Class<T> cls, RequestListener<T> listener,
                                   int timeoutMs, int retries) {
        // newBuilder shares the connection pool and the cookie jar with the main client, so
        // session cookies are seen by both.
        OkHttpClient.Builder builder = client.newBuilder();
        // A timeoutMs of zero or less keeps the shared client's timeouts.
        if (timeoutMs > 0) {
            builder.connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                    .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        }
        // Only whether retries is positive matters: 1 and 5 both just switch on OkHttp's retry
        // after a connection failure.
        builder.retryOnConnectionFailure(retries > 0);
        return enqueue(builder.build(), buildPost(url, null, params), cls, listener);
    }

    /**
     * As post, with extra headers. With sync true the call runs on the calling thread and the
     * listener hears the answer before this returns.
     */
    public <T> LoadController post(String url, Map<String, String> headers, boolean sync, Object params,
                                   Class<T> cls, RequestListener<T> listener) {
        Request request = buildPost(url, headers, params);
        // With sync true the network call blocks the calling thread, so it must not be the UI
        // thread.
        return sync ? execute(request, cls, listener) : enqueue(client, request, cls, listener);
    }

    /**
     * As post, for a store: storeId and venderId go with the call as headers.
     */
    public <T> LoadController post(String storeId, String venderId, String url, Object params,
                                   Class<T> cls, RequestListener<T> listener) {
        Map<String, String> headers = new HashMap<String, String>();
        // A null store or vendor id is sent as an empty header rather than left out.
        headers.put("storeId", nonNull(storeId));
        headers.put("venderId", nonNull(venderId));
        return enqueue(client, buildPost(url, headers, params), cls, listener);
    }

    public <T> LoadController get(String url, Class<T> cls, RequestListener<T> listener) {
        return enqueue(client, buildGet(url, null, null), cls, listener);
    }

    /**
     * GET with extra headers; params (a JSON string, or a Map) go in the query as "params" (or as
     * the map's fields).
     */
    public <T> LoadController get(String url, Map<String, String> headers, boolean sync, Object params,
                                  Class<T> cls, RequestListener<T> listener) {
        // buildGet throws IllegalArgumentException for an unparsable URL before the listener hears
        // anything, even onLoading.
        Request request = buildGet(url, headers, params);
        return sync ? execute(request, cls, listener) : enqueue(client, request, cls, listener);
    }

    /**
     * Uploads one file as the multipart part "file", with the form field "path".
     */
    public <T> LoadController uploadFile(String url, String path, File file, Class<T> cls, RequestListener<T> listener) {
        return uploadFile(url, null, path, file, cls, listener);
    }

    public <T> LoadController uploadFile(String url, Map<String, String> headers, String path, File file,
                                         Class<T> cls, RequestListener<T> listener) {
        List<File> files = new ArrayList<File>();
        // A null file still sends the request, with only the "path" field.
        if (file != null) {
            files.add(file);
        }
        return upload(url, headers, path, files, "file", cls, listener);
    }

    /**
     * Uploads the files as the multipart parts "files", with the form field "path".
     */
    public <T> LoadController uploadFiles(String url, String path, File[] files, Class<T> cls, RequestListener<T> listener) {
        return upload(url, null, path, java.util.Arrays.asList(files), "files", cls, listener);
    }

    private <T> LoadController upload(String url, Map<String, String> headers, String path, List<File> files,
                                      String partName, Class<T> cls, RequestListener<T> listener) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // "path" is always sent, and is empty when null.
        body.addFormDataPart("path", nonNull(path));
        if (files != null) {
            for (File f : files) {
                // Each part takes the file's own name, and its content is read from disk when the
                // body is written.
                body.addFormDataPart(partName, f.getName(), RequestBody.create(OCTET, f));
            }
        }
        Request.Builder builder = new Request.Builder().url(url).post(body.build());
        addHeaders(builder, headers);
        return enqueue(client, builder.build(), cls, listener);
    }

    // ---------------------------------------------------------------- plumbing

    private void addHeaders(Request.Builder builder, Map<String, String> extra) {
        // Common headers go first. Extra headers then replace any of the same name, because
        // header() overwrites rather than adds; passing "device", for instance, replaces
        // Build.MODEL.
        for (Map.Entry<String, String> e : getHeaders().entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        if (extra != null) {
            for (Map.Entry<String, String> e : extra.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    builder.header(e.getKey(), e.getValue());
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private Request buildPost(String url, Map<String, String> headers, Object params) {
        RequestBody body;
        // A Map becomes a form. Each value is converted with String.valueOf, and entries with a
        // null key or value are skipped.
        if (params instanceof Map) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, ?> e : ((Map<String, ?>) params).entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    form.add(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            body = form.build();
        } else {
            // An ApiParam is sent as its JSON, any other object as its toString, so a JSON String
            // goes out as it is; null becomes empty.
            String json = params instanceof ApiParam ? ((ApiParam) params).toJsonString()
                    : params == null ? "" : params.toString();
            // An empty body is sent as "{}", so the server always receives a JSON object.
            body = RequestBody.create(JSON, json.length() == 0 ? "{}" : json);
        }
        Request.Builder builder = new Request.Builder().url(url).post(body);
        addHeaders(builder, headers);
        return builder.build();
    }

    @SuppressWarnings("unchecked")
    private Request buildGet(String url, Map<String, String> headers, Object params) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IllegalArgumentException("bad url: " + url);
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        // Map entries become separate query parameters, which addQueryParameter encodes.
        if (params instanceof Map) {
            for (Map.Entry<String, ?> e : ((Map<String, ?>) params).entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    urlBuilder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        } else if (params != null && params.toString().length() > 0) {
            // Any other non-empty params go as one encoded "params" query value.
            urlBuilder.addQueryParameter("params", params instanceof ApiParam
                    ? ((ApiParam) params).toJsonString() : params.toString());
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build()).get();
        addHeaders(builder, headers);
        return builder.build();
    }

    private <T> LoadController enqueue(OkHttpClient okClient, Request request, Class<T> cls, RequestListener<T> listener) {
        final Call call = okClient.newCall(request);
        final Delivery<T> delivery = new Delivery<T>(cls, listener, true);
        // onLoading runs on the calling thread before the call is queued, so the listener always
        // hears it first.
        delivery.onLoading();
        call.enqueue(delivery);
        // The controller is made after enqueue, so cancelling it stops both the network call and
        // any delivery still pending.
        return delivery.controller(call);
    }

    private <T> LoadController execute(Request request, Class<T> cls, RequestListener<T> listener) {
        final Call call = client.newCall(request);
        // false means the listener runs on the calling thread, inside execute.
        final Delivery<T> delivery = new Delivery<T>(cls, listener, false);
        delivery.onLoading();
        try {
            Response response = call.execute();
            // HttpListener's onResponse reads the envelope and ends in onSuccess or onError below.
            delivery.onResponse(call, response);
        } catch (IOException e) {
            // A network failure goes to onFailure, which HttpListener turns into the error
            // callback.
            delivery.onFailure(call, e);
        }
        // For a sync call the listener has already been answered when this returns, so cancel only
        // marks the call as cancelled.
        return delivery.controller(call);
    }

    /**
     * Reads the envelope (through HttpListener) and hands the outcome to the listener, on the main
     * thread for queued calls, unless the call was cancelled.
     */
    private static class Delivery<T> extends HttpListener<T> {
        private final RequestListener<T> listener;
        private final boolean toMainThread;
        /**
         * volatile because cancel may run on the UI thread while an OkHttp thread is delivering.
         */
        private volatile boolean cancelled;

        Delivery(Class<T> cls, RequestListener<T> listener, boolean toMainThread) {
            super(cls);
            this.listener = listener;
            this.toMainThread = toMainThread;
        }

        LoadController controller(final Call call) {
            return new LoadController() {
                @Override
                public void cancel() {
                    // The flag is set before the call is cancelled, so a callback racing with
                    // cancel is suppressed.
                    cancelled = true;
                    call.cancel();
                }
            };
        }

        private void deliver(Runnable r) {
            // The check is made here on the delivering thread and again inside each Runnable,
            // because cancel can happen between posting to the UI thread and running there.
            if (listener == null || cancelled) {
                return;
            }
            if (toMainThread) {
                ThreadUtils.postOnUIThread(r);
            } else {
                r.run();
            }
        }

        @Override
        public void onSuccess(final T data) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled) {
                        listener.onSuccess(data);
                    }
                }
            });
        }

        @Override
        public void onError(final String errorCode, final String errorMsg) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled) {
                        listener.onError(errorCode, errorMsg);
                    }
                }
            });
        }

        @Override
        public void onLoading() {
            // onLoading ignores the cancelled flag; it runs before any controller exists, so it
            // can't have been cancelled.
            if (listener != null) {
                listener.onLoading();
            }
        }
    }
}
