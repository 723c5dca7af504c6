/*
 * Static map from string keys to objects, shared by all pages in the process; an entry stays until
 * a null value removes it.
 */
package com.priberix.trade.cache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 结算流程内存缓存：结算页把下单数据、海淘校验标记等较大的对象按键存下，券页、发票页等后续页面按键取用
 */
public class TradeMemoryCache {

    /**
     * ConcurrentHashMap rejects null keys and values, so both are handled before it is reached.
     */
    private static final ConcurrentHashMap<String, Object> sLargeObjects = new ConcurrentHashMap<>();

    /**
     * 存一个对象；值为 null 时移除该键
     */
    public static void storeLargeObject(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            sLargeObjects.remove(key);
        } else {
            sLargeObjects.put(key, value);
        }
    }

    public static Object getLargeObject(String key) {
        return key == null ? null : sLargeObjects.get(key);
    }
}
