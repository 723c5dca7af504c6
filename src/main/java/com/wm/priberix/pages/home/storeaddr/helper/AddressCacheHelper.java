/*
 * Keeps a per-address JSON cache in a private SharedPreferences file named by CACHE_NAME, keyed by
 * address id. Each call fetches the preferences again.
 */
package com.wm.priberix.pages.home.storeaddr.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.wm.priberix.PriberixApplication;

/**
 * 收货地址缓存：按地址ID保存一条地址的JSON（AddrBean）。编辑保存后位置未变时更新，
 * 位置变更或地址删除时清除。
 */
public class AddressCacheHelper {

    private static final String CACHE_NAME = "address_cache";

    private static SharedPreferences getPreferences() {
        return PriberixApplication.getContext().getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveAddress(String addressId, String addrJson) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after sees the new value.
        getPreferences().edit().putString(addressId, addrJson).apply();
    }

    public static void removeAddress(String addressId) {
        getPreferences().edit().remove(addressId).apply();
    }

    /**
     * A deleted address keeps no cache entry.
     */
    public static void onAddressDeleted(String addressId) {
        removeAddress(addressId);
    }
}
