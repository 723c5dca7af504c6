/*
 * Static map from request keys to JSON values; both methods lock the class, so every thread sees
 * one consistent map. An entry lasts for the process until a null value removes it.
 */
package com.priberix.trade.cache;

import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

/**
 * 提单参数缓存：结算页上的输入（备注、实名信息等）按提单参数键（requestKey）存下，视图重建后取回，提单时写入请求数据
 */
public class TradeProcessRequestKeyValueCache {

    private static final Map<String, JsonElement> sKeyValues = new HashMap<>();

    /**
     * 值为 null 时移除该键；没有键时不存
     */
    public static synchronized void saveKeyValue(String requestKey, JsonElement value) {
        // A null or empty key is ignored, so it is never stored.
        if (requestKey == null || requestKey.length() == 0) {
            return;
        }
        if (value == null) {
            sKeyValues.remove(requestKey);
        } else {
            sKeyValues.put(requestKey, value);
        }
    }

    public static synchronized JsonElement getKeyValue(String requestKey) {
        // A null key returns null rather than reaching the map.
        if (requestKey == null) {
            return null;
        }
        return sKeyValues.get(requestKey);
    }
}
