package com.priberix.address.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.priberix.address.po.AddrBean;
import com.wm.priberix.preference.Global;

import java.util.Map;

/**
 * The delivery address last used with each store, per user: key "loginId_storeId", value the
 * address as JSON.
 */
public class AddrStoreUtil {
    private static final String PREF = "AddrStore";

    private static SharedPreferences prefs() {
        return Global.getContext().getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }

    private static String key(String loginId, String storeId) {
        return loginId + "_" + storeId;
    }

    public static void saveAddrStore(String loginId, String storeId, AddrBean addrBean) {
        if (addrBean == null) {
            return;
        }
        prefs().edit().putString(key(loginId, storeId), new Gson().toJson(addrBean)).apply();
    }

    /**
     * The address last used with the store, or null.
     */
    public static AddrBean getAddress(String loginId, String storeId) {
        String json = prefs().getString(key(loginId, storeId), null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, AddrBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Forgets the address (by id) for every store.
     */
    public static void deleteAddrStore(String addressId) {
        SharedPreferences.Editor editor = prefs().edit();
        for (Map.Entry<String, ?> e : prefs().getAll().entrySet()) {
            if (idOf(e.getValue()) != null && TextUtils.equals(idOf(e.getValue()), addressId)) {
                editor.remove(e.getKey());
            }
        }
        editor.apply();
    }

    /**
     * Replaces the stored copies of the address (by id) with the new JSON.
     */
    public static void updateAddrStore(String addressId, String addrJson) {
        SharedPreferences.Editor editor = prefs().edit();
        for (Map.Entry<String, ?> e : prefs().getAll().entrySet()) {
            if (idOf(e.getValue()) != null && TextUtils.equals(idOf(e.getValue()), addressId)) {
                editor.putString(e.getKey(), addrJson);
            }
        }
        editor.apply();
    }

    /**
     * Forgets every store's address (on logout).
     */
    public static void deleteStoreAddress() {
        prefs().edit().clear().apply();
    }

    private static String idOf(Object json) {
        if (!(json instanceof String)) {
            return null;
        }
        try {
            AddrBean bean = new Gson().fromJson((String) json, AddrBean.class);
            return bean == null ? null : bean.addressId;
        } catch (Exception e) {
            return null;
        }
    }
}
