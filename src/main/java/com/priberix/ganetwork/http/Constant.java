/*
 * Shared OkHttp media types for PNG, plain-text and JSON request bodies, plus connect, read and
 * write timeout values, each 30.
 */
package com.priberix.ganetwork.http;

import okhttp3.MediaType;

/**
 * 网络Http常量
 */

public class Constant {
    public static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

    public static final MediaType MEDIA_TYPE_TEXT = MediaType.parse("text/plain");

    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json");

    public final static int CONNECT_TIMEOUT = 30;
    public final static int READ_TIMEOUT = 30;
    public final static int WRITE_TIMEOUT = 30;
}
