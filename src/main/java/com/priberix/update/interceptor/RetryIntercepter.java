/*
 * Retries the same request immediately while the response status is unsuccessful, up to maxRetry
 * extra attempts. It returns the last response whatever its status.
 */
package com.priberix.update.interceptor;

import com.priberix.appframework.log.Logger;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * 用途：okhttp 重试拦截器，请求失败时立即重试，最多 maxRetry 次
 */

public class RetryIntercepter implements Interceptor {
    Logger logger=new Logger(RetryIntercepter.class);
    public  int maxRetry = 3;//最大重试次数
    public int retryNum = 0;//假如设置为3次重试的话，则最大可能请求4次（默认1次+3次重试）

    public RetryIntercepter(int  maxRetry)
    {
        this.maxRetry = maxRetry;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // The counter is local to each call, so every request gets its own retry budget.
        int retryNum = 0;
        logger.debug("maxRetry = " + this.maxRetry + ",retryNum = " + retryNum);
        Response response = chain.proceed(request);
        // Only non-2xx responses loop. An IOException from proceed leaves the method at once.
        while (!response.isSuccessful() && retryNum < this.maxRetry) {
            retryNum++;
            // Each discarded response is closed before the next attempt so that its body and
            // connection are released.
            response.close();
            response = chain.proceed(request);
        }
        return response;
    }
}
