/*
 * OkHttp interceptor that adds each entry of its headers map to the outgoing request, then
 * proceeds down the chain.
 */
package com.priberix.ganetwork.http.interceptor;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class GAInterceptor implements Interceptor {

    private HashMap<String, String> headers;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // With headers null or empty, the request goes on as rebuilt from the original, with no
        // headers added.
        if (headers != null && !headers.isEmpty()) {
            for (String key : headers.keySet()) {
                builder.addHeader(key, headers.get(key));
            }
        }
        return chain.proceed(builder.build());
    }
}
