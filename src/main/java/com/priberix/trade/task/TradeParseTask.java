/*
 * Reads and writes values inside Gson JSON trees by dotted paths with bracketed indexes such as
 * "data.list[1].name", and checks the identity name and ID-card fields of the "authVerified" group
 * of a trade. parse takes a filled ParseBuild, has analysisKey split the path into plain keys,
 * walks the tree with handleEventJSONKey and hands the reached element to Gson. The two update
 * methods walk the same kind of path on a JsonObject and change the target in place.
 * isInterceptHiTao first asks hasHiTaoModule, then finds request keys with findHiTaoRequestKey and
 * reads their values from TradeProcessRequestKeyValueCache. The singleton itself holds no state.
 */
package com.priberix.trade.task;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.trade.R;
import com.priberix.trade.cache.TradeProcessRequestKeyValueCache;
import com.priberix.trade.vo.TradeVO;
import com.priberix.trade.vo.groupsdata.GroupsVO;
import com.priberix.trade.vo.groupsdata.ItemsVO;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 订单事件解析
 */
public class TradeParseTask {
    /**
     * The holder class is loaded only on the first getInstance call, so the instance is created
     * lazily, and class initialization guarantees it is created once.
     */
    private static class TradeParseTaskHolder {
        private static TradeParseTask instance = new TradeParseTask();
    }
    
    private TradeParseTask() {
    
    }
    
    public static TradeParseTask getInstance() {
        return TradeParseTaskHolder.instance;
    }
    
    /**
     * 设置参数时的构造类
     */
    public static class ParseBuild<T> {
        /**
         * Root element the path is resolved against; parse returns null without it.
         */
        private JsonElement mJsonObject;
        /**
         * Path such as "a.b[0]"; spaces are stripped before use.
         */
        private String mKey;
        /**
         * Target class; when set it takes precedence over mType, which serves generic targets that
         * a plain Class cannot express.
         */
        private Class<? extends T> mCls;
        private Type mType;
        
        public ParseBuild<T> setJsonObject(JsonElement jsonObject) {
            mJsonObject = jsonObject;
            return this;
        }
        
        public ParseBuild<T> setKey(String key) {
            mKey = key;
            return this;
        }
        
        public ParseBuild<T> setCls(Class<? extends T> cls) {
            mCls = cls;
            return this;
        }
        
        public ParseBuild<T> setTypeToken(Type type) {
            mType = type;
            return this;
        }
    }
    
    /**
     * Returns null when the build, its element or its key is null, when both class and type are
     * null, or when walking or deserializing throws (the exception is only printed). Example: key
     * "data.list[1].name" on {"data":{"list":[{},{"name":"x"}]}} with class String yields "x".
     */
    public <T> T parse(ParseBuild<T> build) {
        T result = null;
        if (build != null && build.mJsonObject != null && build.mKey != null && null != (build.mCls == null ? build.mType
            : build.mCls)) {
            try {
                // The path is resolved first, so Gson only sees the reached sub-element, not the
                // whole root.
                JsonElement mJsonObject = handleEventJSONKey(build.mKey, build.mJsonObject);
                Gson gson = new Gson();
                Type cls = build.mCls == null ? build.mType : build.mCls;
                result = NBSGsonInstrumentation.fromJson(gson, mJsonObject, cls);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
        return result;
    }
    
    //match list[0]
    private static Pattern arrayIndexPattern = Pattern.compile("(\\[[^\\]]*\\])");
    
    /**
     * Turns a path into a flat list of keys in walk order: each dot segment adds its name before
     * the first "[" and then the content of every bracket pair. Example: "a.list[0][2].b" gives
     * [a, list, 0, 2, b]. Returns null for a null or empty path.
     */
    private static List<String> analysisKey(String eventJSONKey) {
        if (eventJSONKey == null || "".equals(eventJSONKey)) {
            return null;
        }
        // Spaces are removed anywhere in the path, so "list[ 0 ]" and "list[0]" read the same.
        eventJSONKey = eventJSONKey.replace(" ", "");
        String[] strings = eventJSONKey.split("\\.");
        
        List<String> keys = new ArrayList<>();
        
        for (String string : strings) {
            // Element 0 of the split is the name before any index; a segment without brackets
            // yields itself whole.
            String[] split = string.split("\\[");
            keys.add(split[0]);
            
            // The regex matches each "[...]" group in turn, so stacked indexes like [0][2] each
            // add one key.
            Matcher m = arrayIndexPattern.matcher(string);
            while (m.find()) {
                String group = m.group(1);
                if (group != null) {
                    String s = group.split("\\[")[1];
                    String[] split1 = s.split("\\]");
                    keys.add(split1[0]);
                }
            }
        }
        
        return keys;
    }
    
    /**
     * 根据EventJSONKey取出jsonElement中对应的值
     *
     */
    private static JsonElement handleEventJSONKey(final String eventJSONKey, JsonElement jsonElement) {
        // Walks from the root one key at a time: objects are entered by member name, arrays by a
        // numeric key within 0..size-1, and a primitive or JsonNull reached before the path ends
        // yields null.
        JsonElement childJSONElement = jsonElement;
        JsonArray jsonArray;
        String key;
        if (jsonElement == null) {
            return null;
        }
        List<String> keys = analysisKey(eventJSONKey);
        if (keys == null) {
            return null;
        }
        int size = keys.size();
        
        for (int i = 0; i < size; i++) {
            key = keys.get(i);
            if (childJSONElement.isJsonObject()) {
                childJSONElement = childJSONElement.getAsJsonObject().get(key);
            } else if (childJSONElement.isJsonArray()) {
                jsonArray = childJSONElement.getAsJsonArray();
                if (StringUtil.isNumeric(key)) {
                    int index = Integer.valueOf(key);
                    // Example: on [x, y], key "1" gives y, while "2" is past the end and the
                    // result becomes null.
                    if (jsonArray != null && jsonArray.size() > 0 && index <= jsonArray.size() - 1) {
                        childJSONElement = jsonArray.get(index);
                    } else {
                        childJSONElement = null;
                        continue;
                    }
                } else {
                    childJSONElement = null;
                    continue;
                }
            } else {
                childJSONElement = null;
                break;
            }
            // A missing member before the last key ends the walk here; on the last key the loop
            // stops with the element reached.
            if (i != size - 1) {
                if (childJSONElement == null) {
                    break;
                }
            } else {
                break;
            }
        }
        return childJSONElement;
    }
    
    /**
     * 根据EventJSONKey给jsonObject赋值
     */
    @Deprecated
    public void updateValueByEventKey(JsonObject jsonObject, final String eventJSONKey, JsonElement value) {
        // Sets value at the path inside jsonObject in place; any exception is caught and printed.
        // Missing intermediate objects are never created here, unlike in updateValueByEventKeyV3.
        try {
            if (jsonObject != null && !TextUtils.isEmpty(eventJSONKey)) {
                String newKey = eventJSONKey.replace(" ", "");
                JsonObject childJSONElement = jsonObject;
                JsonArray jsonArray;
                if (!newKey.contains(".")) {
                    if (newKey.contains("[") && newKey.contains("]")) {
                        // "list[0]" becomes "list.0" and then [list, 0]; only item[0] is used, so
                        // the whole member is replaced rather than one array element. Example:
                        // {"list":[1,2]} with "list[0]" and 9 gives {"list":9}.
                        String[] item = newKey.replaceAll("\\[", ".").replaceAll("\\]", "").split("\\.");
                        if (item == null || item.length <= 1) {
                            return;
                        }
                        if (jsonObject.isJsonNull()) {
                            return;
                        }
                        if (childJSONElement.has(item[0])) {
                            childJSONElement.remove(item[0]);
                        }
                        childJSONElement.add(item[0], value);
                    } else {
                        if (jsonObject.isJsonNull()) {
                            return;
                        }
                        // Removing before adding moves the member to the end of the object's
                        // member order, since Gson keeps insertion order and add on an existing
                        // name keeps its place.
                        if (jsonObject.has(newKey)) {
                            jsonObject.remove(newKey);
                        }
                        jsonObject.add(newKey, value);
                    }
                } else {
                    String[] keys = newKey.split("\\.");
                    for (int i = 0; i < keys.length; i++) {
                        String key = keys[i];
                        if (key.contains("[") && key.contains("]")) {
                            String[] item = key.replaceAll("\\[", ".").replaceAll("\\]", "").split("\\.");
                            if (item == null || item.length <= 1) {
                                return;
                            }
                            if (childJSONElement.isJsonNull()) {
                                return;
                            }
                            if (i != keys.length - 1) {
                                // An intermediate "name[i]" segment enters element i of that
                                // array; the element must be a JsonObject, otherwise the cast
                                // throws and the catch ends the update.
                                jsonArray = childJSONElement.getAsJsonArray(item[0]);
                                if (StringUtil.isNumeric(item[1])) {
                                    int index = Integer.valueOf(item[1]);
                                    if (index >= 0 && index < jsonArray.size()) {
                                        childJSONElement = (JsonObject) jsonArray.get(index);
                                    } else {
                                        return;
                                    }
                                } else {
                                    return;
                                }
                            } else {
                                // On the final segment the index is ignored as well: the whole
                                // member item[0] is replaced by value.
                                childJSONElement.remove(item[0]);
                                childJSONElement.add(item[0], value);
                                return;
                            }
                        } else {
                            if (childJSONElement.isJsonNull()) {
                                return;
                            }
                            if (i == keys.length - 1) {
                                childJSONElement.remove(key);
                                childJSONElement.add(key, value);
                            } else {
                                // A member that does not exist is not created here.
                                childJSONElement = childJSONElement.getAsJsonObject(key);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 根据EventJSONKey给jsonObject赋值
     */
    public void updateValueByEventKeyV3(JsonObject jsonObject, final String eventJSONKey, JsonElement value) {
        // Like updateValueByEventKey, but creates missing intermediate objects, turns a JsonNull
        // array element into an empty object before entering it, and for a final "name[i]" segment
        // removes element i and appends value at the end of the array. Example: {"list":[a,b,c]}
        // with "list[0]" and v gives {"list":[b,c,v]}.
        try {
            if (jsonObject != null && !TextUtils.isEmpty(eventJSONKey)) {
                String newKey = eventJSONKey.replace(" ", "");
                JsonObject childJSONElement = jsonObject;
                JsonArray jsonArray;
                if (!newKey.contains(".")) {
                    if (newKey.contains("[") && newKey.contains("]")) {
                        String[] item = newKey.replaceAll("\\[", ".").replaceAll("\\]", "").split("\\.");
                        if (item == null || item.length <= 1) {
                            return;
                        }
                        String key = item[0];
                        // When the named member does not exist yet, value itself is stored under
                        // that name, not wrapped in an array.
                        if (!childJSONElement.has(key)) {
                            childJSONElement.add(key, value);
                            return;
                        }
                        jsonArray = (JsonArray) childJSONElement.get(key);
                        // Here the index is parsed without a numeric check; a non-numeric or
                        // out-of-range index throws in the remove, and the catch returns before
                        // value is added.
                        jsonArray.remove(Integer.valueOf(item[1]).intValue());
                        jsonArray.add(value);
                    } else {
                        // add replaces any existing member of the same name.
                        childJSONElement.add(newKey, value);
                    }
                } else {
                    String[] keys = newKey.split("\\.");
                    for (int i = 0; i < keys.length; i++) {
                        String key = keys[i];
                        if (key.contains("[") && key.contains("]")) {
                            String[] item = key.replaceAll("\\[", ".").replaceAll("\\]", "").split("\\.");
                            if (item == null || item.length <= 1) {
                                return;
                            }
                            if (i != keys.length - 1) {
                                jsonArray = childJSONElement.getAsJsonArray(item[0]);
                                if (StringUtil.isNumeric(item[1])) {
                                    int index = Integer.valueOf(item[1]);
                                    if (index >= 0 && index < jsonArray.size()) {
                                        // Example: for "a.b[1].c" on {"a":{"b":[x,null]}}, element
                                        // 1 becomes {} and then {"c":v}.
                                        if (jsonArray.get(index).isJsonNull()) {
                                            jsonArray.set(index, new JsonObject());
                                        }
                                        childJSONElement = (JsonObject) jsonArray.get(index);
                                    } else {
                                        return;
                                    }
                                } else {
                                    return;
                                }
                            } else {
                                String s = item[0];
                                if (!childJSONElement.has(s)) {
                                    childJSONElement.add(s, value);
                                    return;
                                }
                                
                                // The final index must be numeric and inside the array; otherwise
                                // the call returns with the array unchanged.
                                jsonArray = (JsonArray) childJSONElement.get(s);
                                if (StringUtil.isNumeric(item[1])) {
                                    int index = Integer.valueOf(item[1]);
                                    if (index >= 0 && index < jsonArray.size()) {
                                        jsonArray.remove(index);
                                    } else {
                                        return;
                                    }
                                } else {
                                    return;
                                }
                                jsonArray.add(value);
                            }
                        } else if (i == keys.length - 1) {
                            childJSONElement.add(key, value);
                            return;
                        } else {
                            // A missing intermediate object is created empty so later segments can
                            // be written into it.
                            if (childJSONElement.getAsJsonObject(key) == null) {
                                childJSONElement.add(key, new JsonObject());
                            }
                            childJSONElement = childJSONElement.getAsJsonObject(key);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 海淘订单校验
     */
    public boolean isInterceptHiTao(Context context, TradeVO tradeVO) {
        // Returns true when the trade must be stopped: the module is present and the name or
        // ID-card value is empty or missing, or the ID-card number is neither 15 nor 18 characters
        // long. Only the length case shows a toast, and only with a non-null context. Example: 17
        // characters toasts and returns true, 18 returns false.
        if (!hasHiTaoModule(tradeVO)) {
            return false;
        }
        
        // 姓名
        String nameRequestKey = findHiTaoRequestKey(tradeVO.groups, "authVerified", "authConbine", "authName");
        
        // 身份证号码
        String idCardRequestKey = findHiTaoRequestKey(tradeVO.groups, "authVerified", "authConbine", "authIdCard");
        
        // A value whose getAsString throws is left null and so counts as missing.
        JsonElement jsonElement = TradeProcessRequestKeyValueCache.getKeyValue(nameRequestKey);
        String aCode = null;
        try {
            aCode = jsonElement != null ? jsonElement.getAsString() : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonElement tmp = TradeProcessRequestKeyValueCache.getKeyValue(idCardRequestKey);
        String idCard = null;
        try {
            idCard = tmp != null ? tmp.getAsString() : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // 1. 校验姓名, 校验身份证号码
        if (TextUtils.isEmpty(aCode) || TextUtils.isEmpty(idCard)) { // 缺少字段
            return true;
        }
        // The check counts characters only, not what they are.
        if (idCard != null && idCard.length() != 15 && idCard.length() != 18) {
            if (context != null) {
                ToastUtil.showAlertToast(context,
                    context.getString(R.string.trade_order_confirm_real_idcard_length),
                    Toast.LENGTH_SHORT);
            }
            return true;
        }
        return false;
    }
    
    /**
     * Finds the first group whose groupKey is targetGroup, and in it the first item whose itemKey
     * is targetItem; that item's authName sub-item gives the request key through its event. A null
     * group, a matching group without items, or a matching item without the sub-item ends the
     * search with null; a matching group lacking targetItem lets later groups be tried.
     */
    private String findHiTaoRequestKey(List<GroupsVO> groups, String targetGroup, String targetItem, String authName) {
        String requestKey = null;
        if (groups == null || groups.isEmpty()) {
            return requestKey;
        }
        for (GroupsVO groupsVO : groups) {
            if (groupsVO == null) {
                return null;
            }
            if (!targetGroup.equals(groupsVO.groupKey)) {
                continue;
            }
            List<ItemsVO> items = groupsVO.items;
            if (items == null || items.isEmpty()) {
                return requestKey;
            }
            for (ItemsVO itemsVO : items) {
                if (itemsVO == null || !targetItem.equals(itemsVO.itemKey)) {
                    continue;
                }
                List<ItemsVO> combineVO = itemsVO.getAuthVO();
                ItemsVO authNameVO = itemsVO.getAuthItemVO(combineVO, authName);
                if (authNameVO == null) {
                    return requestKey;
                }
                return authNameVO.getRequestKey(authNameVO.event);
            }
        }
        return requestKey;
    }
    
    /**
     * Same search as findHiTaoRequestKey without the sub-item step: the matching item supplies the
     * key through getDataKey on its event.
     */
    private String findRequestKey(List<GroupsVO> groups, String targetGroup, String targetItem) {
        if (groups == null || groups.isEmpty()) {
            return null;
        }
        for (GroupsVO groupsVO : groups) {
            if (groupsVO == null) {
                return null;
            }
            if (!targetGroup.equals(groupsVO.groupKey)) {
                continue;
            }
            List<ItemsVO> items = groupsVO.items;
            if (items == null || items.isEmpty()) {
                return null;
            }
            for (ItemsVO itemsVO : items) {
                if (itemsVO == null || !targetItem.equals(itemsVO.itemKey)) {
                    continue;
                }
                return itemsVO.getDataKey(itemsVO.event);
            }
        }
        return null;
    }
    
    /**
     * 是否有海淘模块
     */
    public boolean hasHiTaoModule(TradeVO tradeVO) {
        // Only the first "authVerified" group with a non-null item list decides: it needs at least
        // one item, and every item's auth list must contain tips, name and ID-card sub-items, else
        // false. Null groups and groups with null items are skipped.
        if (tradeVO == null || tradeVO.groups == null || tradeVO.groups.isEmpty()) {
            return false;
        }
        for (GroupsVO groups : tradeVO.groups) {
            if (groups == null) {
                continue;
            }
            if (groups.items == null) {
                continue;
            }
            if (!"authVerified".equals(groups.groupKey)) { // 海淘身份证groupKey
                continue;
            }
            List<ItemsVO> combine = groups.items;
            if (combine == null || combine.isEmpty()) {
                return false;
            }
            for (ItemsVO authVO : combine) {
                List<ItemsVO> items = authVO.getAuthVO();
                ItemsVO tipsVO = authVO.getAuthTipsVO(items);
                ItemsVO authNameVO = authVO.getAuthNameVO(items);
                ItemsVO authIdVO = authVO.getAuthIdCardVO(items);
                if (tipsVO == null || authNameVO == null || authIdVO == null) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
