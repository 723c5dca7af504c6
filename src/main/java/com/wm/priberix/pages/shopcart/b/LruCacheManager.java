/*
 * Remembers which keys have been recorded for each uid, in one shared instance, so callers can
 * later ask whether a key was already seen. Each uid owns an LruCache whose entries all map to the
 * same empty byte array, so only the key's presence matters. The outer LinkedHashMap keeps uids in
 * insertion order and is created on the first valid put. Calls without a uid go to a fixed default
 * uid, and both put and the two-argument contains lock on the instance.
 */
package com.wm.priberix.pages.shopcart.b;

import android.text.TextUtils;
import android.util.LruCache;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class LruCacheManager {

    /**
     * The one shared marker value for every entry, so an entry's presence, not its value, is what
     * contains checks.
     */
    private final byte[] emptyValue = new byte[0];

    private final String defaultUid = "def_temp_uid";

    /**
     * Null until the first valid put, so contains must treat a null map as "not recorded".
     */
    private volatile LinkedHashMap<String, LruCache<String, byte[]>> caches;

    private LruCacheManager() {
    }

    private static class SingletonHolder {

        /**
         * The instance is created when getInstance first touches this holder class, because Java
         * initialises a nested class lazily.
         */
        private static LruCacheManager instance = new LruCacheManager();
    }

    public static LruCacheManager getInstance() {
        return SingletonHolder.instance;
    }

    public synchronized void put(String key) {
        put(defaultUid, key);
    }

    public synchronized void put(String uid, String key) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(key)) {
            return;
        }
        if (caches == null) {
            caches = new LinkedHashMap<>();
        }

        LruCache<String, byte[]> cache = caches.get(uid);
        if (cache == null) {
            // Capacity counts entries, since sizeOf is not overridden: the 201st distinct key
            // pushes out the least recently used one.
            LruCache<String, byte[]> newCache = new LruCache<>(200);
            newCache.put(key, emptyValue);

            // keep at most 10 uids, dropping the oldest one
            if (caches.size() >= 10) {
                // The map keeps insertion order, so the first key is the uid added earliest.
                // Adding keys to an existing uid's cache does not move that uid forward, so a busy
                // uid can still be dropped.
                Iterator<String> iterator = caches.keySet().iterator();
                if (iterator.hasNext()) {
                    iterator.remove();
                }
            }
            caches.put(uid, newCache);
        } else {
            cache.put(key, emptyValue);
        }
    }

    /**
     * Unsynchronized itself, but it only delegates to the synchronized overload.
     */
    public boolean contains(String key) {
        return contains(defaultUid, key);
    }

    public synchronized boolean contains(String uid, String key) {
        // Returns false for an empty uid or key, before any put, and for a key already evicted
        // from its uid's cache. LruCache.get also marks a found key as recently used.
        return (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(key) && caches != null && caches.get(uid) != null && caches.get(uid).get(key) != null);
    }
}
