/*
 * Callback for a request's outcome: onError receives a message, onSuccess the result text.
 */
package com.priberix.dmhotfix.business;

public interface RequestListener {
    void onError(String message);

    void onSuccess(String result);
}
