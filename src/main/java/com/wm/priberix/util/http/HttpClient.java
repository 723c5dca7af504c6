package com.wm.priberix.util.http;

import android.content.Context;

/**
 * The activity screens' name of the request queue: every form (addRequest, add, execute, send)
 * hands the request to {@link ApiManager}, which sends it asynchronously.
 */
public class HttpClient {

    private static HttpClient sInstance;

    private final ApiManager apiManager;

    private HttpClient(Context context) {
        apiManager = ApiManager.getInstance(context);
    }

    public static synchronized HttpClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HttpClient(context);
        }
        return sInstance;
    }

    public <T> void addRequest(ApiRequest<T> request) {
        apiManager.send(request);
    }

    public <T> void add(ApiRequest<T> request) {
        apiManager.send(request);
    }

    public <T> void execute(ApiRequest<T> request) {
        apiManager.send(request);
    }

    public <T> void send(ApiRequest<T> request) {
        apiManager.send(request);
    }
}
