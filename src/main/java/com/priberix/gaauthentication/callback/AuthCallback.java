package com.priberix.gaauthentication.callback;

import java.util.HashMap;

/**
 * Answer of an authorization request: its result, or the error ("code" and "message" or
 * "result").
 */
public interface AuthCallback<T> {
    void success(T t);

    void failed(HashMap<String, String> map);
}
