/*
 * Holds objects under string keys in one process-wide map, and take removes what it returns. Every
 * method synchronizes on the class; the map is created on the first put and dropped by clear.
 */
package com.wm.priberix.business.util;

import java.util.HashMap;

/**
 * 基于hashmap的低频率临时存储
 */
public class TempDataStore {

    static HashMap<String, Object> store;

    public synchronized static void put(String key, Object object) {
        if (store == null) {
            store = new HashMap<>();
        }

        store.put(key, object);
    }

    public synchronized static Object take(String key) {
        // Removes the entry, so a second take of the same key returns null. A null result can mean
        // either a missing key or a stored null.
        return store != null ? store.remove(key) : null;
    }

    public synchronized static void clear() {
        if (store != null) {
            store.clear();
            store = null;
        }
    }
}
