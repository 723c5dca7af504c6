package com.wm.priberix.business.http;

/**
 * Result of a request, called on the main thread: onStart and onLoading when it is sent, then
 * onSuccess with the parsed body, or onError with the server's code (or -1 for a network or
 * parse failure) and message. onError hands on to onFailure unless overridden.
 */
public abstract class HttpCallback<T> {

    public void onStart() {
    }

    public void onLoading() {
    }

    public abstract void onSuccess(T data);

    public void onError(int code, String msg) {
        onFailure(code, msg);
    }

    public void onFailure(int code, String msg) {
    }
}
