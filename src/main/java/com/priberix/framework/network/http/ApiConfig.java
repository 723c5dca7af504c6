/*
 * Holds four integer codes, 1000 to 1003, naming official release, pre-release, local test and
 * local development builds.
 */
package com.priberix.framework.network.http;

public class ApiConfig {

    public static final int OFFICIAL_RELEASE = 1000; //正式版
    public static final int PRE_RELEASE = 1001; //预发布
    public static final int LOCAL_TEST = 1002; //测试
    public static final int LOCAL_DEV = 1003; //开发
}
