/*
 * Stores string values in a pluggable key-value backend and lets callers read and write inside
 * JSON documents kept under a root key, using dotted paths such as "user.profile.name" or
 * "list[1].id". set and get split the path on dots and load the root document named by the first
 * segment. They then walk one segment at a time through objects and arrays, and set writes the
 * whole re-serialized root back under the same key. When a branch is missing, creat builds it from
 * that segment on. One shared instance, reached through getInstance, sends every read and write to
 * the backend given to init, while actionJson and get(key, cls) are batch and typed layers over
 * set, remove and get.
 */
package com.priberix.storage;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.wm.priberix.business.util.LogUtils;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class DKStorage implements StorageCallback {
    /**
     * Backend key under which setContext stores its Gson text; it shares the key space of set and
     * get, so a dotted path starting with this name edits the context document.
     */
    private static final String contextKey = "storageContextKey";
    /**
     * Backend that every read and write goes through; while it is null, saveToDB drops writes and
     * getFromDB returns an empty string.
     */
    private KVInterface kvProxy;

    /**
     * Private, so the only instance is the one StorageHolder creates.
     */
    private DKStorage() {
    }

    /**
     * The first call loads StorageHolder and builds the instance; later calls return the same
     * object.
     */
    public static DKStorage getInstance() {
        return StorageHolder.instance;
    }

    /**
     * Must run before any read or write reaches storage; calling it again points all later calls
     * at the new backend without moving data already stored in the old one.
     */
    public void init(KVInterface iKV) {
        kvProxy = iKV;
    }

    /**
     * A key with no dot and no bracket is stored as given; otherwise the first segment names a
     * stored root document, which is loaded, changed in memory along the rest of the path and
     * saved back whole. Returns false before any save when an index is past the end of an array,
     * when a root element to write through is itself an array, or when a new array would have to
     * start at an index other than 0. A failed JSON put is only logged, and set still saves and
     * returns true.
     */
    @Override
    public boolean set(String key, String value) {
        LogUtils.print("【set      】 【key】 : " + key + " value: " + value);
        JSONObject jsonObject = null;
        JSONArray jsonArray = null;
        // Segments are split on literal dots, so one segment cannot itself hold a dot:
        // "list[2].name" gives ["list[2]", "name"].
        String[] keys = key.split("\\.");
        // Only the first segment decides whether the root is an array: "list[2]" reads and writes
        // the backend entry "list".
        boolean isJsonArrayFlag = (isJsonArray(keys[0]));
        if (keys.length > 1 || isJsonArrayFlag) {
            String data = null;
            if (isJsonArrayFlag) {
                data = getFromDB(getJsonArrayName(keys[0]));
            } else {
                data = getFromDB(keys[0]);
            }
            // The stored root must parse as the kind the first segment asks for; a root of the
            // other kind, an empty one or one that is not JSON is treated as absent and rebuilt in
            // the else branch below, replacing what was stored.
            boolean isJsonObjectFlag = (!isJsonArrayFlag && isValidJsonObject(data));
            boolean isValidJsonArrayFlag = (isJsonArrayFlag && isValidJsonArray(data));
            if (isJsonObjectFlag || isValidJsonArrayFlag) {
                JSONObject childJsonObject = null;
                JSONArray nestedJsonArray = null;
                if (isJsonObjectFlag) {
                    //普通json{}的处理
                    jsonObject = getJSONObjectFromString(data);
                    // The cursor points into jsonObject, so every write made through it shows up
                    // when jsonObject is serialized after the loop.
                    childJsonObject = jsonObject;
                } else if (isValidJsonArrayFlag) {
                    // The element at the first index becomes the cursor only if it is a JSON
                    // object; it is null when the element is missing, out of range or of another
                    // type.
                    jsonArray = getJSONArrayFromString(data);
                    //默认考虑[]只有一层，即[{}]...
                    childJsonObject = getJSONObjectFromJSONArray(jsonArray, getJsonArrayIndex(keys[0]));
                    // Writes straight into the root array when the path is just "list[n]" or when
                    // element n is not an object; this branch always saves or fails on its own and
                    // never reaches the loop.
                    if (null == childJsonObject || keys.length == 1) {
                        //json数组嵌套json数组不支持
                        nestedJsonArray = getJSONArrayFromJSONArray(jsonArray, getJsonArrayIndex(keys[0]));
                        // An element that is itself an array cannot be written through here,
                        // whether or not more segments follow.
                        if (nestedJsonArray != null) {
                            LogUtils.print("【set      】 【key】 : " + key + " 失败, 不支持多维数组");
                            return false;
                        } else {
                            // The index may equal the length, which appends: with three elements
                            // "list[3]" adds a fourth, while "list[4]" fails.
                            if (getJsonArrayIndex(keys[0]) <= jsonArray.length()) {
                                if (keys.length == 1) {
                                    try {
                                        // Text that parses as a JSON object is stored as a nested
                                        // object; anything else, JSON array text included, is
                                        // stored as a plain string in place of the old element.
                                        if (isValidJsonObject(value)) {
                                            jsonArray.put(getJsonArrayIndex(keys[0]),
                                                    getJSONObjectFromString(value));
                                        } else {
                                            jsonArray.put(getJsonArrayIndex(keys[0]), value);
                                        }
                                    } catch (JSONException e) {
                                        LogUtils.print("jsonarray put error");
                                    }
                                } else {
                                    // A non-object element at this index is overwritten by a new
                                    // object that creat fills from the second segment:
                                    // "list[0].a.b" over ["x"] ends as [{"a":{"b":value}}].
                                    childJsonObject = new JSONObject();
                                    try {
                                        jsonArray.put(getJsonArrayIndex(keys[0]),
                                                childJsonObject);
                                    } catch (JSONException e) {
                                        LogUtils.print("jsonarray put error");
                                    }
                                    if (!creat(childJsonObject, keys, 1, value)) {
                                        LogUtils.print("【set      】 【key】 : " + key + " 失败");
                                        return false;
                                    }
                                }
                                if (jsonArray != null) {
                                    saveToDB((isJsonArrayFlag) ? getJsonArrayName(keys[0])
                                            : keys[0], jsonArray.toString());
                                    return true;
                                }
                            } else {
                                LogUtils.print("【set      】 【key】 : " + key + " 失败");
                                return false;
                            }
                        }
                    }
                }

                // Walks the remaining segments with childJsonObject as the current object; a
                // segment that reaches a missing branch hands the rest of the path to creat and
                // breaks, and the root is serialized after the loop.
                for (int i = 1; i < keys.length; i++) {
                    if (i == keys.length - 1) {
                        //最后一个key为value
                        if (isJsonArray(keys[i])) {
                            // When the previous segment landed on an array held inside an array,
                            // that inner array is indexed directly and this segment's name part is
                            // ignored: "doc.m[0].[2]" writes element 2 of the array at m[0].
                            JSONArray jsonArray1 = nestedJsonArray;
                            if (null == nestedJsonArray) {
                                jsonArray1 = getJSONArrayFromJSONObject(
                                        getJsonArrayName(keys[i]), childJsonObject);
                            }
                            nestedJsonArray = null;
                            // With no array under that name, creat adds one, but only at index 0,
                            // so "tags[1]" on an object lacking "tags" makes set fail.
                            if (jsonArray1 == null) {
                                if (creat(childJsonObject, keys, i, value)) {
                                    break;
                                } else {
                                    LogUtils.print("【set      】 【key】 : " + key + " 失败");
                                    return false;
                                }
                            } else {
                                // Text that parses as a JSON object or array becomes nested JSON,
                                // anything else a string; unlike the root-array branch above,
                                // array text is kept as an array here.
                                try {
                                    if (isValidJsonObject(value)) {
                                        jsonArray1.put(getJsonArrayIndex(keys[i]),
                                                getJSONObjectFromString(value));
                                    } else if (isValidJsonArray(value)) {
                                        jsonArray1.put(getJsonArrayIndex(keys[i]),
                                                getJSONArrayFromString(value));
                                    } else {
                                        jsonArray1.put(getJsonArrayIndex(keys[i]), value);
                                    }
                                } catch (JSONException e) {
                                    LogUtils.print("jsonarray put error");
                                }
                            }
                        } else {
                            // Adds or replaces the member, with the same parsing of the value as
                            // for array elements.
                            try {
                                if (isValidJsonObject(value)) {
                                    childJsonObject.put(keys[i],
                                            getJSONObjectFromString(value));
                                } else if (isValidJsonArray(value)) {
                                    childJsonObject.put(keys[i],
                                            getJSONArrayFromString(value));
                                } else {
                                    // A null value, as sent by remove, deletes the member, since
                                    // JSONObject.put with null removes the name.
                                    childJsonObject.put(keys[i], value);
                                }
                            } catch (JSONException e) {
                                LogUtils.print("jsonobject put error");
                            }
                        }
                    } else {
                        if (isJsonArray(keys[i])) {
                            JSONArray jsonArray1 = nestedJsonArray;
                            if (null == nestedJsonArray) {
                                jsonArray1 = getJSONArrayFromJSONObject(
                                        getJsonArrayName(keys[i]), childJsonObject);
                            }
                            nestedJsonArray = null;
                            // A missing array is built by creat from this segment, again only for
                            // index 0.
                            if (jsonArray1 == null) {
                                if (!creat(childJsonObject, keys, i, value)) {
                                    LogUtils.print("【set      】 【key】 : " + key + " 失败");
                                    return false;
                                } else {
                                    break;
                                }
                            } else {
                                // Moves the cursor into element n; if that element is not an
                                // object the cursor becomes null and the check below decides what
                                // happens.
                                childJsonObject = getJSONObjectFromJSONArray(jsonArray1,
                                        getJsonArrayIndex(keys[i]));
                                if (childJsonObject == null) {
                                    //json数组嵌套json数组，这种情况处理起来比较绕，这里只考虑两层内的
                                    nestedJsonArray = getJSONArrayFromJSONArray(jsonArray1,
                                            getJsonArrayIndex(keys[i]));
                                    // Element n is neither an object nor an array; if n is at most
                                    // the length it is replaced by a new object that creat fills
                                    // from the next segment: "doc.items[2].id" over two items
                                    // appends {"id":value}.
                                    if (nestedJsonArray == null && getJsonArrayIndex(keys[i]) <= jsonArray1.length()) {
                                        JSONObject jsonObject1 = new JSONObject();
                                        try {
                                            jsonArray1.put(getJsonArrayIndex(keys[i]),
                                                    jsonObject1);
                                        } catch (JSONException e) {
                                            LogUtils.print("jsonarray put error");
                                        }
                                        if (creat(jsonObject1, keys, i + 1, value)) {
                                            break;
                                        } else {
                                            LogUtils.print("【set      】 【key】 : " + key + " 失败");
                                            return false;
                                        }
                                    } else if (nestedJsonArray == null) {
                                        // n past the end fails; an array at n falls through and is
                                        // indexed by the next segment.
                                        LogUtils.print("【set      】 【key】 : " + key + " 失败");
                                        return false;
                                    }
                                }
                            }
                        } else {
                            // A member that is missing or not an object goes to creat, which
                            // overwrites it with a new chain of objects from this segment on.
                            JSONObject j = getJSONObjectFromJSONObject(keys[i],
                                    childJsonObject);
                            if (j == null) {
                                if (!creat(childJsonObject, keys, i, value)) {
                                    LogUtils.print("【set      】 【key】 : " + key + " 失败");
                                    return false;
                                } else {
                                    break;
                                }
                            } else {
                                childJsonObject = j;
                            }
                        }
                    }
                }
            } else {
                //本地之前无存储，不是普通key
                if (isJsonArrayFlag) {
                    // With nothing usable stored, a root array can only be started at index 0, so
                    // "list[3]" with no stored list fails.
                    if (getJsonArrayIndex(keys[0]) == 0) {
                        jsonArray = new JSONArray();
                        if (keys.length == 1) {
                            //只有一个key
                            try {
                                if (isValidJsonObject(value)) {
                                    jsonArray.put(0, getJSONObjectFromString(value));
                                } else {
                                    jsonArray.put(0, value);
                                }
                            } catch (JSONException e) {
                                LogUtils.print("jsonarray put error");
                            }
                        } else {
                            JSONObject childJson = new JSONObject();
                            try {
                                jsonArray.put(0, childJson);
                            } catch (JSONException e) {
                                LogUtils.print("jsonarray put error");
                            }
                            if (!creat(childJson, keys, 1, value)) {
                                LogUtils.print("【set      】 【key】 : " + key + " 失败");
                                return false;
                            }
                        }
                    } else {
                        LogUtils.print("【set      】 【key】 : " + key + " 失败");
                        return false;
                    }
                } else {
                    // Starts a new root, discarding any non-object text stored under keys[0]:
                    // "user.profile.name" set to "x" saves {"profile":{"name":"x"}} under "user".
                    jsonObject = new JSONObject();
                    if (!creat(jsonObject, keys, 1, value)) {
                        LogUtils.print("【set      】 【key】 : " + key + " 失败");
                        return false;
                    }
                }
            }
            // The cursors were edited in place, so serializing the root captures every change.
            if (jsonObject != null) {
                value = jsonObject.toString();
            } else if (jsonArray != null) {
                value = jsonArray.toString();
            } else {
                value = "";
            }
        } else {
            //普通key，json对象统一格式化后存储
            if (isValidJsonObject(value)) {
                value = getJSONObjectFromString(value).toString();
            }
        }
        // Array roots are saved under the name without the bracket, which is where get reads them.
        saveToDB((isJsonArrayFlag) ? getJsonArrayName(keys[0]) : keys[0], value);
        return true;
    }

    /**
     * 在jsonobject的基础上创建嵌套组装json对象
     */
    private boolean creat(JSONObject jsonObject, String[] keys, int start, String value) {
        // Builds new structure from keys[start] to the end inside jsonObject, overwriting any
        // member of the same name, and puts value at the last segment; it returns false at the
        // first array segment whose index is not 0, because a new array can only start at element
        // 0. With start 1, ["a","tags[0]","id"] adds {"tags":[{"id":value}]}.
        JSONObject json = jsonObject;
        for (int i = start; i < keys.length; i++) {
            if (i == keys.length - 1) {
                //最后一个key为value
                if (isJsonArray(keys[i])) {
                    if (getJsonArrayIndex(keys[i]) == 0) {
                        JSONArray array = new JSONArray();
                        try {
                            if (isValidJsonObject(value)) {
                                array.put(getJsonArrayIndex(keys[i]), getJSONObjectFromString(value));
                            } else if (isValidJsonArray(value)) {
                                array.put(getJsonArrayIndex(keys[i]), getJSONArrayFromString(value));
                            } else {
                                array.put(getJsonArrayIndex(keys[i]), value);
                            }
                            json.put(getJsonArrayName(keys[i]),
                                    array);
                        } catch (JSONException e) {
                            LogUtils.print("jsonarray or jsonobject put error");
                        }
                    } else {
                        return false;
                    }
                } else {
                    try {
                        if (isValidJsonObject(value)) {
                            json.put(keys[i], getJSONObjectFromString(value));
                        } else if (isValidJsonArray(value)) {
                            json.put(keys[i], getJSONArrayFromString(value));
                        } else {
                            json.put(keys[i], value);
                        }
                    } catch (JSONException e) {
                        LogUtils.print("jsonobject put error");
                    }
                }
            } else {
                if (isJsonArray(keys[i])) {
                    if (getJsonArrayIndex(keys[i]) == 0) {
                        JSONArray array = new JSONArray();
                        try {
                            json.put(getJsonArrayName(keys[i]), array);
                            // The new array is attached first, then the cursor moves to a new
                            // object placed at element 0 for the next segment.
                            json = new JSONObject();
                            array.put(0, json);
                        } catch (JSONException e) {
                            LogUtils.print("jsonarray or jsonobject put error");
                        }
                    } else {
                        return false;
                    }
                } else {
                    try {
                        json.put(keys[i], new JSONObject());
                        json = json.getJSONObject(keys[i]);
                    } catch (JSONException e) {
                        LogUtils.print("jsonobject put or get error");
                    }
                }
            }
        }
        return true;
    }

    /**
     * A dotted key is removed by setting its path to null, which deletes a last-segment object
     * member and saves the document back; any other key, bracketed ones included, deletes the
     * backend entry named exactly by key.
     */
    @Override
    public void remove(String key) {
        LogUtils.print("删除 " + key);
        if (!TextUtils.isEmpty(key) && key.contains(".")) {
            set(key, null);
        } else {
            if (kvProxy != null) {
                kvProxy.removeFromKV(key);
            }
        }
    }

    /**
     * Reads key the way set writes it: a plain key returns the stored text unchanged, while a path
     * walks the stored root segment by segment and returns the string form of the value reached,
     * so an object or array comes back as JSON text. A missing member, an out-of-range index or a
     * root that does not parse yields an empty string.
     */
    @Override
    public String get(String key) {
        String data = null;
        String[] keys = key.split("\\.");
        boolean isJsonArrayFlag = (isJsonArray(keys[0]));
        if (isJsonArrayFlag) {
            data = getFromDB(getJsonArrayName(keys[0]));
        } else {
            data = getFromDB(keys[0]);
            if (keys.length <= 1) {
                LogUtils.print("【get      】 【key】 : " + key + " 【data】 : " + data);
                return data;
            }
        }
        JSONObject childJsonObject = null;
        JSONArray nestedJsonArray = null;
        // The root kind must match the first segment: an array-form segment needs a stored array,
        // and a name needs a stored object.
        if (!isJsonArrayFlag && isValidJsonObject(data)) {
            childJsonObject = getJSONObjectFromString(data);
        } else if (isJsonArrayFlag && isValidJsonArray(data)) {
            JSONArray jsonArray = getJSONArrayFromString(data);
            try {
                // data is replaced at every step, so after the loop it holds the last segment's
                // value; for "list[1]" alone the loop does not run and element 1's text is
                // returned.
                data = jsonArray.getString(getJsonArrayIndex(keys[0]));
            } catch (JSONException e) {
                LogUtils.print("【get      】 【key】 : " + key + " 失败");
                return "";
            }
            //默认考虑[]只有一层，即[{}]...
            childJsonObject = getJSONObjectFromJSONArray(jsonArray, getJsonArrayIndex(keys[0]));
            // Unlike set, get reads through an array held at a root element: "m[0].[1]" returns
            // element 1 of the array at m[0].
            if (null == childJsonObject) {
                //json数组嵌套json数组，这种情况处理起来比较绕，这里只考虑两层内的
                nestedJsonArray = getJSONArrayFromJSONArray(jsonArray, getJsonArrayIndex(keys[0]));
            }
        } else {
            LogUtils.print("【get      】 【key】 : " + key + " 失败");
            return "";
        }
        for (int i = 1; i < keys.length; i++) {
            // Stops when the previous value was a scalar, or was an array but this segment has no
            // bracket index.
            if (null == childJsonObject && (null == nestedJsonArray || !isJsonArray(keys[i]))) {
                LogUtils.print("【get      】 【key】 : " + key + " 失败");
                return "";
            }
            if (isJsonArray(keys[i])) {
                JSONArray jsonArray = nestedJsonArray;
                if (null == nestedJsonArray) {
                    jsonArray = getJSONArrayFromJSONObject(getJsonArrayName(keys[i]), childJsonObject);
                }
                // The inner array is used for this one step; later steps read through the cursor
                // object again.
                nestedJsonArray = null;
                if (jsonArray == null) {
                    LogUtils.print("【get      】 【key】 : " + key + " 失败");
                    return "";
                }
                try {
                    data = jsonArray.getString(getJsonArrayIndex(keys[i]));
                } catch (JSONException e) {
                    LogUtils.print("【get      】 【key】 : " + key + " 失败");
                    return "";
                }
                childJsonObject = getJSONObjectFromJSONArray(jsonArray, getJsonArrayIndex(keys[i]));
                if (null == childJsonObject) {
                    //json数组嵌套json数组，这种情况处理起来比较绕，这里只考虑两层内的
                    nestedJsonArray = getJSONArrayFromJSONArray(jsonArray, getJsonArrayIndex(keys[i]));
                }
            } else {
                try {
                    // getString returns numbers, booleans and nested JSON as their text.
                    data = childJsonObject.getString(keys[i]);
                } catch (JSONException e) {
                    LogUtils.print("【get      】 【key】 : " + key + " 失败");
                    return "";
                }
                // The cursor becomes null when this member is not an object, which ends the walk
                // at the next segment.
                childJsonObject = getJSONObjectFromJSONObject(keys[i], childJsonObject);
            }
        }
        LogUtils.print("【get      】 【key】 : " + key + " 【data】 : " + data);
        return data;
    }

    /**
     * Overwrites the single context entry with the Gson text of the whole map; nothing is merged
     * with the earlier context.
     */
    @Override
    public void setContext(Map<String, Object> context) {
        Gson gson = new Gson();
        String content = gson.toJson(context);
        LogUtils.print("存储 setContext " + content);
        saveToDB(contextKey, content);
    }

    /**
     * Parses into an untyped Map, so Gson yields JSON numbers as Double and nested objects as
     * maps, not the types that were put in.
     */
    @Override
    public Map<String, Object> getContext() {
        String content = getFromDB(contextKey);
        Gson gson = new Gson();
        return gson.fromJson(content, Map.class);
    }

    /**
     * Does nothing; this class holds no resource of its own besides the backend reference.
     */
    @Override
    public void closeDb() {
    }

    /**
     * True only for non-empty text that parses as a JSON object; the result is thrown away and
     * callers parse the text again.
     */
    private boolean isValidJsonObject(String elem) {
        boolean result = false;
        if (!TextUtils.isEmpty(elem)) {
            try {
                NBSJSONObjectInstrumentation.init(elem);
                result = true;
            } catch (JSONException e) {
                LogUtils.print("invalid jsonobject, just ignore");
            }
        }
        return result;
    }

    /**
     * Same check for JSON array text; set and get use both checks to decide whether a value is
     * stored as nested JSON or as a string.
     */
    private boolean isValidJsonArray(String elem) {
        boolean result = false;
        if (!TextUtils.isEmpty(elem)) {
            try {
                NBSJSONArrayInstrumentation.init(elem);
                result = true;
            } catch (JSONException e) {
                LogUtils.print("invalid jsonarray, just ignore");
            }
        }
        return result;
    }

    /**
     * Only for keys that passed isJsonArray; without "[" the substring call throws, and "a[0][1]"
     * gives "a[0]".
     */
    private String getJsonArrayName(String key) {
        // Drops the bracketed index: "items[3]" gives "items".
        return key.substring(0, key.lastIndexOf("["));
    }

    /**
     * Reads the digits between the last opening bracket and the closing bracket: "items[3]" gives 3.
     */
    private int getJsonArrayIndex(String key) {
        // Any text other than digits between the brackets, an empty "[]" included, makes
        // Integer.valueOf throw NumberFormatException, which set and get(key) do not catch.
        return Integer.valueOf(key.substring(key.lastIndexOf("[") + 1, key.length() - 1));
    }

    /**
     * Needs an opening bracket somewhere and a closing bracket at the end, so "a[0]" and "[1]"
     * qualify but "a[0]b" does not.
     */
    private boolean isJsonArray(String key) {
        return (key.contains("[") && key.endsWith("]"));
    }

    /**
     * Returns null instead of throwing; every caller in this class validates the text with
     * isValidJsonObject first.
     */
    private JSONObject getJSONObjectFromString(String data) {
        JSONObject json = null;
        try {
            json = NBSJSONObjectInstrumentation.init(data);
        } catch (JSONException e) {
            LogUtils.print("getJSONObjectFromString error");
        }
        return json;
    }

    private JSONArray getJSONArrayFromString(String data) {
        JSONArray array = null;
        try {
            array = NBSJSONArrayInstrumentation.init(data);
        } catch (JSONException e) {
            LogUtils.print("getJSONArrayFromString error");
        }
        return array;
    }

    /**
     * This and the three accessors below turn a missing key, an out-of-range index or a value of
     * another type into null, which set and get read as an absent branch.
     */
    private JSONObject getJSONObjectFromJSONObject(String key, JSONObject data) {
        JSONObject json = null;
        try {
            json = data.getJSONObject(key);
        } catch (JSONException e) {
            LogUtils.print("getJSONObjectFromJSONObject error");
        }
        return json;
    }

    private JSONObject getJSONObjectFromJSONArray(JSONArray jsonArray, int index) {
        JSONObject json = null;
        try {
            json = jsonArray.getJSONObject(index);
        } catch (JSONException e) {
            LogUtils.print("getJSONObjectFromJSONArray error");
        }
        return json;
    }

    private JSONArray getJSONArrayFromJSONObject(String key, JSONObject data) {
        JSONArray array = null;
        try {
            array = data.getJSONArray(key);
        } catch (JSONException e) {
            LogUtils.print("getJSONArrayFromJSONObject error");
        }
        return array;
    }

    private JSONArray getJSONArrayFromJSONArray(JSONArray jsonArray, int index) {
        JSONArray array = null;
        try {
            array = jsonArray.getJSONArray(index);
        } catch (JSONException e) {
            LogUtils.print("getJSONArrayFromJSONArray error");
        }
        return array;
    }

    /**
     * Dropped without notice when init has not run.
     */
    private void saveToDB(String key, String data) {
        LogUtils.print("【saveToDB 】 【key】 : " + key + " 【data】 : " + data);
        if (kvProxy != null) {
            kvProxy.saveToKV(key, data);
        }
    }

    /**
     * Falls back to an empty string when no backend is set; an empty or null result is treated as
     * absent by the JSON checks.
     */
    private String getFromDB(String key) {
        String data = "";
        if (kvProxy != null) {
            data = kvProxy.getFromKV(key);
        }
        LogUtils.print("【getFromDB】 【key】 : " + key + " 【data】 : " + data);
        return data;
    }

    /**
     * 执行json中描述的动作：
     * "set" 为对象或对象数组时逐项写入，"delete" 数组中的key逐个删除
     */
    public void actionJson(String json) {
        // Takes input shaped like {"set":{"a.b":"1"},"delete":["c"]}, or with "set" as an array of
        // such objects. Every pair goes through set first and every delete key then goes through
        // remove, so a key that is both set and deleted ends up removed. Text that is not a JSON
        // object is ignored.
        if (isValidJsonObject(json)) {
            JSONObject jsonObject = getJSONObjectFromString(json);
            JSONObject setObject = getJSONObjectFromJSONObject("set", jsonObject);
            if (setObject != null) {
                Iterator<String> iterator = setObject.keys();
                while (iterator.hasNext()) {
                    // optString turns a nested object or array into its JSON text, which set
                    // parses again into nested JSON.
                    String key = iterator.next();
                    set(key, setObject.optString(key));
                }
            } else {
                JSONArray setArray = getJSONArrayFromJSONObject("set", jsonObject);
                if (setArray != null) {
                    for (int i = 0; i < setArray.length(); i++) {
                        // Array entries that are not objects are skipped.
                        JSONObject set = getJSONObjectFromJSONArray(setArray, i);
                        if (set != null) {
                            Iterator<String> iterator = set.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                set(key, set.optString(key));
                            }
                        }
                    }
                }
            }

            JSONArray deleteArray = getJSONArrayFromJSONObject("delete", jsonObject);
            if (deleteArray != null) {
                for (int i = 0; i < deleteArray.length(); i++) {
                    remove(deleteArray.optString(i));
                }
            }
        }
    }

    /**
     * Parses the text from get(key) into cls with Gson; any exception, such as a malformed index
     * or text Gson cannot read, is logged and gives null.
     */
    public <T> T get(String key, Class<T> cls) {
        T result = null;
        Gson gson = new GsonBuilder().create();
        try {
            String json = get(key);
            result = gson.fromJson(json, cls);
        } catch (Exception e) {
            LogUtils.print("gson.fromJson error");
        }
        return result;
    }

    /**
     * The JVM runs this class's initializer once, on first use from getInstance, so every caller
     * gets the same instance.
     */
    private static class StorageHolder {
        public static DKStorage instance = new DKStorage();
    }
}
