/*
 * Set, get, remove and close over string keys and values.
 */
package com.priberix.gastorage;

/**
 * A plain key-value store.
 */
public interface GAStorageCallback {
    boolean set(String key, String value);

    void remove(String key);

    String get(String key);

    void closeDb();
}
