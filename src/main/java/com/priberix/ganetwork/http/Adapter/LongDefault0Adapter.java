/*
 * Gson adapter for Long fields that maps empty strings, the string "null" and unparsable values to
 * 0L, and serializes a Long as a JSON number.
 */
package com.priberix.ganetwork.http.Adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * 用于Long类型解析，重写之后主要用于处理有些字段 返回的是 null的情况
 */

public class LongDefault0Adapter implements JsonDeserializer<Long>, JsonSerializer<Long> {
    @Override
    public Long deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        try {
            if (json.getAsString().equals("") || json.getAsString().equals("null")) {//定义为long,如果后台返回""或者null,则返回0
                return 0L;
            }
            return json.getAsLong();
        } catch (Exception ignore) {
        }
        // Reached only through the silent catch above, so a value like "12abc" or a JSON object
        // yields 0L with nothing logged.
        return 0L;

    }

    @Override
    public JsonElement serialize(Long src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }
}
