package com.priberix.framework.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * JSON to and from objects with one shared Gson. Reading a null, empty or malformed text gives
 * null (logged), never an exception.
 */
public class GsonUtil {
    private static final String TAG = GsonUtil.class.getSimpleName();
    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            DMLog.e(TAG, "fromJson " + cls.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            DMLog.e(TAG, "fromJson " + type + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * Same as fromJson(json, cls).
     */
    public static <T> T loadFromJson(String json, Class<T> cls) {
        return fromJson(json, cls);
    }

    /**
     * A JSON object's members as a map (nested objects and arrays as maps and lists, numbers as
     * Double); null when the text is no JSON object.
     */
    public static HashMap<String, Object> json2Map(String json) {
        return fromJson(json, new TypeToken<HashMap<String, Object>>() {
        }.getType());
    }

    /**
     * True when the text parses as a JSON object or array.
     */
    public static boolean isValidateJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            return element.isJsonObject() || element.isJsonArray();
        } catch (Exception e) {
            return false;
        }
    }
}
