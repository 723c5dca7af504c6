/*
 * Gson adapter for Integer fields that turns empty strings, the string "null" and any value that
 * fails to parse into 0, and serializes an Integer as a JSON number.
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
 * 用于Integer类型解析，重写之后主要用于处理有些字段 返回的是 空字符 "" 的情况造成解析异常的问题
 */

public class IntegerDefault0Adapter implements JsonDeserializer<Integer>, JsonSerializer<Integer> {
    @Override
    public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        try {
            if (json.getAsString().equals("") || json.getAsString().equals("null")) {//定义为int,如果后台返回""或者null,则返回0
                return 0;
            }
            return json.getAsInt();
        } catch (Exception ignore) {
            // Unlike the Double adapter, failures return 0 straight from the catch without
            // printing; a quoted "42" still parses to 42 above.
            return 0;
        }
    }

    @Override
    public JsonElement serialize(Integer src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }
}
