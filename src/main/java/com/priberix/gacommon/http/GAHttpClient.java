/*
 * Hands out one shared OkHttpClient, built on first use from a builder that
 * NBSOkHttp3Instrumentation.builderInit supplies, with 30-second connect, read and write timeouts.
 * getOkHttpClient calls initBuilder, and both the builder and the built client are cached in
 * static fields.
 */
package com.priberix.gacommon.http;

import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class GAHttpClient {
    /**
     * 超时时间
     */
    public final static int CONNECT_TIMEOUT = 30;
    public final static int READ_TIMEOUT = 30;
    public final static int WRITE_TIMEOUT = 30;

    //配置和持有一个唯一配置
    static OkHttpClient mOkHttpClient;
    //配置
    static OkHttpClient.Builder mBuilder;

    /**
     * 对外提供唯一OkHttpClient实例的方法
     */
    public static OkHttpClient getOkHttpClient() {
        // The client is rebuilt if either cached field is null; initBuilder reuses any existing
        // builder, so a rebuilt client gets the same timeouts.
        if (null == mOkHttpClient || null == mBuilder) {
            mOkHttpClient = initBuilder().build();
        }
        return mOkHttpClient;
    }

    private static OkHttpClient.Builder initBuilder() {
        // The builder is set up once, and later calls return that same instance unchanged.
        if (null == mBuilder) {
            mBuilder = NBSOkHttp3Instrumentation.builderInit();
            /**
             * 超时设置
             */
            mBuilder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
            mBuilder.readTimeout(READ_TIMEOUT, TimeUnit.SECONDS);
            mBuilder.writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);
        }
        return mBuilder;
    }

}
