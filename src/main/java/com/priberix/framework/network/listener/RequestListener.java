package com.priberix.framework.network.listener;

/**
 * Result of one API call, delivered on the main thread: onLoading when it starts, then either
 * onSuccess with the parsed model or onError with the server's (or the network's) code and
 * message.
 */
public interface RequestListener<T> {
    void onLoading();

    void onSuccess(T data);

    void onError(String errorCode, String errorMsg);
}
