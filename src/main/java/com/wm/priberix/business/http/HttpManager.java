/*
 * Keeps lazily created singletons for the screens' request calls and for the image loader. Each
 * request overload forwards to the one ApiClient instance, so no request state is kept here. The
 * overloads differ only in whether storeId and venderId are passed. post, sendRequest and the
 * four-argument request all reach the same ApiClient.request(url, params, cls, callback). Every
 * call returns the RequestController from ApiClient, which the screen holds so it can cancel the
 * call.
 */
package com.wm.priberix.business.http;

import java.util.Map;

/**
 * The request calls as the page-based screens make them; each hands on to {@link ApiClient}.
 * A params argument is a JSON string, null, or a Map sent as a form.
 */
public class HttpManager {
    /**
     * Made on the first getInstance call. The class has no instance fields, so one object serves
     * every caller.
     */
    private static HttpManager instance;
    /**
     * Shared loader, made on the first getImageLoader call. That method is synchronized, so two
     * threads racing on the first call get the same object.
     */
    private static ImageLoader imageLoader;

    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    /**
     * getApiClient and getHttpClient return the same ApiClient singleton and add nothing of their
     * own.
     */
    public static ApiClient getApiClient() {
        return ApiClient.getInstance();
    }

    /** Plain GETs whose body is handed on as text. */
    public static ApiClient getHttpClient() {
        return ApiClient.getInstance();
    }

    public static synchronized ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader();
        }
        return imageLoader;
    }

    public RequestController request(String url, Object params, Class cls, HttpCallback callback) {
        return ApiClient.getInstance().request(url, params, cls, callback);
    }

    /**
     * venderId goes to ApiClient as null, so this store request carries only the storeId.
     */
    public RequestController request(String storeId, String url, Object params, Class cls, HttpCallback callback) {
        return ApiClient.getInstance().request(storeId, null, url, params, cls, callback);
    }

    public RequestController request(String storeId, String venderId, String url, Object params, Class cls, HttpCallback callback) {
        return ApiClient.getInstance().request(storeId, venderId, url, params, cls, callback);
    }

    /**
     * Takes the same path as the four-argument request, so post adds no method or parameter
     * handling of its own.
     */
    public RequestController post(String url, Object params, Class cls, HttpCallback callback) {
        return ApiClient.getInstance().request(url, params, cls, callback);
    }

    public RequestController get(String url, Class cls, HttpCallback callback) {
        return ApiClient.getInstance().get(url, cls, callback);
    }

    public RequestController sendRequest(String url, Object params, Class cls, HttpCallback callback) {
        return ApiClient.getInstance().request(url, params, cls, callback);
    }

    public RequestController sendRequest(String storeId, String venderId, String url, Object params, Class cls, HttpCallback callback) {
        return ApiClient.getInstance().request(storeId, venderId, url, params, cls, callback);
    }

    /** Sends the signed client parameters (see ApiClientRequestParams) as a form. */
    public RequestController sendClientRequest(String url, Map<String, String> clientParams, Class cls, HttpCallback callback) {
        // The Map type only narrows what callers may pass; it takes the same ApiClient.request
        // path as any other params.
        return ApiClient.getInstance().request(url, clientParams, cls, callback);
    }

    public RequestController sendStoreRequest(String storeId, String venderId, String url, Object params, Class cls, HttpCallback callback) {
        return ApiClient.getInstance().request(storeId, venderId, url, params, cls, callback);
    }

    /**
     * Uses ApiClient's fromJson, so text fetched through getHttpClient is parsed by the same
     * parser that reads request results.
     */
    public <T> T parseJson(String json, Class<T> cls) {
        return ApiClient.getInstance().fromJson(json, cls);
    }
}
