/*
 * Null-tolerant string helpers plus a JSON-to-map converter. jsonStrToMap parses the text with
 * org.json, then toMap and toValue walk it recursively: every nested object becomes a HashMap,
 * every array an ArrayList, and JSON null becomes Java null.
 */
package com.priberix.appframework.base;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static String trim(String str) {
        return str == null ? null : str.trim();
    }

    /**
     * "name" gives "Name"; used to build setter names.
     */
    public static String firstToUpper(String str) {
        // Null or empty input comes back unchanged; "a" gives "A", since substring(1) is then
        // empty.
        if (isEmpty(str)) {
            return str;
        }
        return str.substring(0, 1).toUpperCase() + str.substring(1);
    }

    /**
     * Parses a JSON object string into a map (nested objects and arrays become maps and lists).
     * An empty or malformed string gives null.
     */
    public static HashMap<String, Object> jsonStrToMap(String json) {
        if (isEmpty(json)) {
            return null;
        }
        try {
            // Text that is valid JSON but not an object, such as "[1]", also throws here and gives
            // null.
            return toMap(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    private static HashMap<String, Object> toMap(JSONObject obj) throws JSONException {
        HashMap<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // A key whose JSON value is null is still put, with a null value, so containsKey stays
            // true for it.
            map.put(key, toValue(obj.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        // JSONObject.NULL is a sentinel object, so it must be mapped here or callers would see it
        // instead of null. Numbers, strings and booleans pass through as org.json returned them.
        if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }
}
