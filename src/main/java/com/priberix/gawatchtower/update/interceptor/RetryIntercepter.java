/*
 * An OkHttp interceptor that resends the same request while the response is unsuccessful, up to
 * maxRetry extra times.
 */
package com.priberix.gawatchtower.update.interceptor;

import com.priberix.gacommon.log.GALog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryIntercepter implements Interceptor {

    GALog logger = new GALog(RetryIntercepter.class);
    //最大重试次数
    public int maxRetry = 3;
    /**
     * The only constructor always replaces the default of 3; zero or a negative value leaves a
     * single attempt.
     */
    public RetryIntercepter(int maxRetry){
        this.maxRetry = maxRetry;
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        //当前重试次数
        int retryNum = 0;//假如设置为3次重试的话，则最大可能请求4次（默认1次+3次重试）
        logger.debug("maxRetry = "+maxRetry+",retryNum = "+retryNum);
        Response response = chain.proceed(request);
        // On a 500 with maxRetry 2, two more calls follow; the last response is returned whether
        // it succeeded or not, and an IOException is never retried.
        while (!response.isSuccessful() && retryNum < maxRetry) {
            retryNum++;
            // Closing the failed response first releases its body before the next attempt.
            response.close();
            response = chain.proceed(request);
        }
        return response;
    }

}
