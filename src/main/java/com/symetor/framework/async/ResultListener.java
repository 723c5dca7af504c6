package com.symetor.framework.async;

/**
 * Receives the outcome of a transaction: the parsed result, or the exception that ended it (then result is null).
 */
public interface ResultListener {

    void onResult(Object result, Exception e);
}
