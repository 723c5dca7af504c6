/*
 * OkHttp interceptor that copies each entry of the constructor's map onto every outgoing request
 * as a header, then passes the rebuilt request down the chain.
 */
package com.priberix.ganetwork.http.interceptor;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class GAHeaderIntercepter implements Interceptor {

    private HashMap<String, String> mHeaders;

    /**
     * The map is kept by reference, so later changes to it show up on the requests that follow.
     */
    public GAHeaderIntercepter(HashMap<String, String> headers) {
        this.mHeaders = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        if (mHeaders != null && !mHeaders.isEmpty()) {
            for (String key : mHeaders.keySet()) {
                // addHeader appends rather than replaces, so a name already on the request ends up
                // with two values.
                builder.addHeader(key, mHeaders.get(key));
            }
        }
        return chain.proceed(builder.build());
    }
}
