/*
 * Persists store and business selections, the recent-visit list and the last server response as
 * JSON strings in the private SharedPreferences file "StoreBusinessNet", one key per item. Each
 * getter reads its key and decodes it with the shared Gson instance. Each saver encodes and writes
 * with apply(). Any encode or decode exception is printed, and the call returns null.
 */
package com.wm.priberix.pages.home.storeaddr.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.wm.priberix.PriberixApplication;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.addrbusiness.StoreBusinessResp;
import com.wm.priberix.business.dto.addrbusiness.StoreInfo;

import java.lang.reflect.Type;
import java.util.List;

public class StoreBusinessStorage {
    private SharedPreferences prefs;
    private Gson gson;

    private StoreBusinessStorage() {
        // MODE_PRIVATE limits the file to this app. The holder builds one instance, so every
        // caller shares these preferences and this Gson.
        prefs = PriberixApplication.getContext().getSharedPreferences("StoreBusinessNet", Context.MODE_PRIVATE);
        gson = new GsonBuilder().create();
    }

    public static StoreBusinessStorage getInstance() {
        return InstanceHolder.instance;
    }

    public StoreBusinessResp getBusinessResp() {
        final String json = prefs.getString("StoreBusinessResp", null);
        return fromJson(json, StoreBusinessResp.class);
    }

    public void saveBusinessResp(StoreBusinessResp resp) {
        // apply() updates the in-memory preferences immediately and writes to disk in the
        // background, so a getter called right after a save sees the new value.
        prefs.edit().putString("StoreBusinessResp", toJson(resp)).apply();
    }

    public String getSelectMode() {
        // Returns "online" when no mode has been saved.
        return prefs.getString("SelectMode", "online");
    }

    public void saveSelectMode(String mode) {
        prefs.edit().putString("SelectMode", mode).apply();
    }

    public StoreInfo getSelectStore() {
        final String json = prefs.getString("SelectStore", null);
        return fromJson(json, StoreInfo.class);
    }

    public void saveSelectStore(StoreInfo store) {
        prefs.edit().putString("SelectStore", toJson(store)).apply();
    }

    public BusinessInfo getSelectBusiness() {
        final String json = prefs.getString("SelectBusiness", null);
        return fromJson(json, BusinessInfo.class);
    }

    public void saveSelectBusiness(BusinessInfo business) {
        prefs.edit().putString("SelectBusiness", toJson(business)).apply();
    }

    public List<StoreInfo> getStoreRecentVisit() {
        final String json = prefs.getString("StoreRecentVisit", null);
        // The TypeToken keeps the generic element type, so items decode as StoreInfo objects
        // rather than generic maps.
        final Type type = new TypeToken<List<StoreInfo>>() {
        }.getType();
        return fromJsonType(json, type);
    }

    public void saveStoreRecentVisit(List<StoreInfo> recent) {
        prefs.edit().putString("StoreRecentVisit", toJson(recent)).apply();
    }

    public StoreInfo getLastOnlineSelectStore() {
        final String json = prefs.getString("LastOnlineSelectStore", null);
        return fromJson(json, StoreInfo.class);
    }

    public void saveLastOnlineSelectStore(StoreInfo store) {
        prefs.edit().putString("LastOnlineSelectStore", toJson(store)).apply();
    }

    public String toJson(Object t) {
        try {
            // The field is non-null after construction, so the instanceof check passes and the
            // call goes through NBSGsonInstrumentation.
            return gson instanceof Gson ? NBSGsonInstrumentation.toJson(gson, t) : gson.toJson(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when encoding throws. The saver then stores null under its key.
        return null;
    }

    public <T> T fromJson(String json, Class<T> cls) {
        try {
            return gson instanceof Gson ? NBSGsonInstrumentation.fromJson(gson, json, cls) : gson.fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public <T> T fromJsonType(String json, Type type) {
        try {
            return gson instanceof Gson ? NBSGsonInstrumentation.fromJson(gson, json, type) : gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static class InstanceHolder {
        private static StoreBusinessStorage instance = new StoreBusinessStorage();
    }
}
