/*
 * Lets a single request override OkHttp's connect, write and read timeouts through a
 * "timeoutCount" request header. When the header holds a positive number, all three timeouts are
 * set to it for this call only. Otherwise the request proceeds on the client's defaults.
 */
package com.priberix.framework.network.interceptor;

import com.priberix.framework.utils.DMLog;
import com.priberix.ganetwork.http.interceptor.GAInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TimeoutInterceptor extends GAInterceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        try {
            // Header values of 1000 or more are read as milliseconds and smaller ones as seconds.
            // For example, "30" means 30 s and "1500" means 1.5 s.
            String timeout = chain.request().headers().get("timeoutCount");
            if (timeout != null) {
                int timeoutCount = Integer.parseInt(timeout);
                if (timeoutCount > 0) {//做个业务自定义的超时时间
                    DMLog.d("TimeoutInterceptor", "url:" + chain.request().url() + " timeout:" + timeout);
                    Interceptor.Chain withConnectTimeout;
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    if (timeoutCount >= 1000) {
                        timeUnit = TimeUnit.MILLISECONDS;
                    }
                    withConnectTimeout = chain.withConnectTimeout(timeoutCount, timeUnit);
                    withConnectTimeout = withConnectTimeout.withWriteTimeout(timeoutCount, timeUnit);
                    withConnectTimeout = withConnectTimeout.withReadTimeout(timeoutCount, timeUnit);
                    return withConnectTimeout.proceed(request);
                }
            }
        } catch (IOException ex) {
            throw ex;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return chain.proceed(request);
    }
}
