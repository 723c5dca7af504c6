package com.priberix.appframework.base;

/**
 * Result callback of the appframework's loaders and network calls.
 */
public interface UPCallback<T> {
    void callback(T result);
}
