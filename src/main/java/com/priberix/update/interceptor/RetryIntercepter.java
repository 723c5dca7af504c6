package com.priberix.update.interceptor;

import com.priberix.appframework.log.Logger;

import java.io.IOException;

import okhttp3.ab;
import okhttp3.t;
import okhttp3.z;

/**
 * 用途：okhttp 重试拦截器，请求失败时立即重试，最多 maxRetry 次
 */

public class RetryIntercepter implements t {
    Logger logger=new Logger(RetryIntercepter.class);
    public  int maxRetry = 3;//最大重试次数
    public int retryNum = 0;//假如设置为3次重试的话，则最大可能请求4次（默认1次+3次重试）

    public RetryIntercepter(int  maxRetry)
    {
        this.maxRetry = maxRetry;
    }

    @Override
    public ab intercept(t.a_2 chain) throws IOException {
        z request = chain.a();
        logger.debug("maxRetry = " + this.maxRetry + ",retryNum = " + this.retryNum);
        ab response = chain.a(request);
        while (!response.d() && this.retryNum < this.maxRetry) {
            this.retryNum++;
            response = chain.a(request);
        }
        return response;
    }
}
