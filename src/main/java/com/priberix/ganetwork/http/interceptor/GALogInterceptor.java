/*
 * OkHttp interceptor that logs each request, the time and headers of its response, and the full
 * response body, then hands on an equivalent response.
 */
package com.priberix.ganetwork.http.interceptor;

import com.priberix.gacommon.log.GALog;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class GALogInterceptor implements Interceptor {
    GALog log = new GALog(GALogInterceptor.class);

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        log.debug("request:" + request.toString());

        long t1 = System.nanoTime();
        Response response = chain.proceed(chain.request());
        long t2 = System.nanoTime();
        // The nanosecond difference divided by 1e6 gives milliseconds, e.g. 2,500,000 ns logs as
        // 2.5ms.
        log.debug(String.format(Locale.getDefault(), "Received response for %s in %.1fms%n%s",
                response.request().url(), (t2 - t1) / 1e6d, response.headers()));

        MediaType mediaType = response.body().contentType();
        String content = response.body().string();
        log.debug("response body:" + content);
        // string() consumes the body, so a fresh body with the same content type and text is built
        // for downstream readers.
        return response.newBuilder()
                .body(ResponseBody.create(mediaType, content))
                .build();
    }
}
