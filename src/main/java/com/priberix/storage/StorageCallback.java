package com.priberix.storage;

import java.util.Map;

/**
 * A key-value store as the web and React Native bridges use it.
 */
public interface StorageCallback {
    boolean set(String key, String value);

    void remove(String key);

    String get(String key);

    void setContext(Map<String, Object> context);

    Map<String, Object> getContext();

    void closeDb();
}
