/*
 * Singleton front for the member, setting and checkout screens' requests. Every method forwards to
 * the ApiClient singleton and returns the RequestController that ApiClient gives back. send,
 * sendRequest, post and postForm all use the four-argument ApiClient.request, and the
 * five-argument request adds storeId and venderId.
 */
package com.wm.priberix.business.http;

import java.util.Map;

/**
 * The request calls as the member, setting and checkout screens make them; each hands on to
 * {@link ApiClient}. A params argument is a JSON string, null, or a Map sent as a form.
 */
public class HttpRequestManager {
    private static HttpRequestManager instance;

    public static synchronized HttpRequestManager getInstance() {
        if (instance == null) {
            instance = new HttpRequestManager();
        }
        return instance;
    }

    /**
     * Sends null as params, for calls that need only the URL.
     */
    public RequestController request(String url, Class cls, HttpCallback callback) {
        return ApiClient.getInstance().request(url, null, cls, callback);
    }

    public RequestController request(String url, Object params, Class cls, HttpCallback callback) {
        return ApiClient.getInstance().request(url, params, cls, callback);
    }

    public RequestController request(String storeId, String venderId, String url, Object params, Class cls, HttpCallback callback) {
        return ApiClient.getInstance().request(storeId, venderId, url, params, cls, callback);
    }

    public RequestController send(String url, Object params, Class cls, HttpCallback callback) {
        return ApiClient.getInstance().request(url, params, cls, callback);
    }

    public RequestController sendRequest(String url, Object params, Class cls, HttpCallback callback) {
        return ApiClient.getInstance().request(url, params, cls, callback);
    }

    public RequestController post(String url, Object params, Class cls, HttpCallback callback) {
        return ApiClient.getInstance().request(url, params, cls, callback);
    }

    /**
     * The form Map is sent as form fields, like any other Map passed as params.
     */
    public RequestController postForm(String url, Map<String, String> form, Class cls, HttpCallback callback) {
        return ApiClient.getInstance().request(url, form, cls, callback);
    }

    public <T> T parseJson(String json, Class<T> cls) {
        return ApiClient.getInstance().fromJson(json, cls);
    }
}
