package com.priberix.ganetwork;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The network module's client: the shared OkHttpClient of {@link com.priberix.gacommon.http.GAHttpClient},
 * with form posts (sync or through a callback).
 */
public class GAHttpClient {

    private static final GAHttpClient instance = new GAHttpClient(null);

    /** Null: the shared client of gacommon. */
    private final OkHttpClient client;

    /**
     * A client posting through its own OkHttpClient (one built from {@link #newBuilder()} with its
     * own interceptors).
     */
    public GAHttpClient(OkHttpClient client) {
        this.client = client;
    }

    public static GAHttpClient getHttpClient() {
        return instance;
    }

    /**
     * A builder sharing the client's connection pool and settings, for a client with its own
     * interceptors.
     */
    public static OkHttpClient.Builder newBuilder() {
        return com.priberix.gacommon.http.GAHttpClient.getOkHttpClient().newBuilder();
    }

    public OkHttpClient getOkhttp3Client() {
        return client != null ? client : com.priberix.gacommon.http.GAHttpClient.getOkHttpClient();
    }

    private Request buildPost(String url, Map<String, String> headers, Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
        }
        Request.Builder builder = new Request.Builder().url(url).post(form.build());
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder.build();
    }

    /**
     * Posts the params as a form and waits for the answer: its body, or null when the call fails
     * or the status is not 2xx.
     */
    public String post(String url, Map<String, String> headers, Map<String, String> params) {
        try (Response response = getOkhttp3Client().newCall(buildPost(url, headers, params)).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return null;
            }
            return body.string();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Posts the params as a form; the callback hears the answer on okhttp's thread.
     */
    public Call post(String url, Map<String, String> headers, Map<String, String> params, Callback callback) {
        Call call = getOkhttp3Client().newCall(buildPost(url, headers, params));
        call.enqueue(callback);
        return call;
    }
}
