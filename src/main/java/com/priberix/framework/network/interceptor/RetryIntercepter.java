/*
 * Interceptor that hands every request straight to the GAInterceptor base implementation and adds
 * no behaviour of its own.
 */
package com.priberix.framework.network.interceptor;

import com.priberix.ganetwork.http.interceptor.GAInterceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class RetryIntercepter extends GAInterceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return super.intercept(chain);
    }
}
