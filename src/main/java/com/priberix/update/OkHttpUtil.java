/*
 * Builds and caches one shared OkHttpClient whose connect, read and write timeouts are all 180
 * seconds. getOkHttpClient builds the client from the static builder on first use and returns the
 * cached client after that. The builder is configured once and reused.
 */
package com.priberix.update;

import com.priberix.appframework.log.Logger;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpUtil {
    public static final int CONNECT_TIMEOUT = 180;
    public static final int READ_TIMEOUT = 180;
    public static final int WRITE_TIMEOUT = 180;
    static final Logger logger = new Logger(OkHttpUtil.class);
    static OkHttpClient mOkHttpClient;
    static OkHttpClient.Builder mBuilder;

    /**
     * 获取client对象
     */
    public static OkHttpClient getOkHttpClient() {
        // Builds only when the client or the builder is missing; both are set after the first
        // call, so later calls reuse the cached client.
        if (mOkHttpClient == null || mBuilder == null) {
            mOkHttpClient = initBuilder().build();
            return mOkHttpClient;
        } else {
            return mOkHttpClient;
        }
    }

    /**
     * 初始化buidler 只能调用一次
     */
    private static OkHttpClient.Builder initBuilder() {
        // Guarded so the timeouts are applied only once; a second call returns the same configured
        // builder.
        if (mBuilder == null) {
            mBuilder = new OkHttpClient.Builder();
            mBuilder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
            mBuilder.readTimeout(READ_TIMEOUT, TimeUnit.SECONDS);
            mBuilder.writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);
        }
        return mBuilder;
    }
}
