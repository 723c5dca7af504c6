/*
 * Receives either the parsed result or an error message with a numeric code.
 */
package com.wm.priberix.util.http;

/**
 * 回调
 * 
 */
public interface OnResultListener<T> {

    void onResult(T result);

    void onResultError(String message, int code);
}
