/*
 * Gson adapter that reads a JSON value as a Double and writes a Double back as a JSON number, so
 * empty or unparsable values become 0.0 instead of failing the whole parse.
 */
package com.priberix.ganetwork.http.Adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * 用于Double类型解析，重写之后主要用于处理有些字段 返回的是 空字符 "" 的情况造成解析异常的问题
 */

public class DoubleDefault0Adapter implements JsonDeserializer<Double>, JsonSerializer<Double> {
    @Override
    public Double deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            if (json.getAsString().equals("") || json.getAsString().equals("null")) {//定义为double,如果后台返回""或者null,则返回0.00
                return 0.00;
            }
            return json.getAsDouble();
        } catch (Exception ignore) {
            // Any failure, such as "abc" throwing NumberFormatException, is printed and then falls
            // through to the 0.0 below.
            ignore.printStackTrace();
        }
        return 0.00;
    }

    @Override
    public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }
}
