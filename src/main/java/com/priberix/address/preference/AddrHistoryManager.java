package com.priberix.address.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priberix.address.po.AddrHistory;
import com.wm.priberix.preference.Global;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The places picked on the address search pages, newest first. A place is one POI: picking it
 * again moves it to the top.
 */
public class AddrHistoryManager {
    private static final String PREF = "AddrHistory";
    private static final String KEY = "history";

    private static SharedPreferences prefs() {
        return Global.getContext().getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }

    public static synchronized List<AddrHistory> getAllHistory() {
        String json = prefs().getString(KEY, null);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        List<AddrHistory> list = new Gson().fromJson(json, new TypeToken<List<AddrHistory>>() {
        }.getType());
        return list == null ? new ArrayList<AddrHistory>() : list;
    }

    private static void save(List<AddrHistory> list) {
        prefs().edit().putString(KEY, new Gson().toJson(list)).apply();
    }

    private static void remove(List<AddrHistory> list, AddrHistory history) {
        for (Iterator<AddrHistory> it = list.iterator(); it.hasNext(); ) {
            AddrHistory h = it.next();
            if (TextUtils.equals(h.getPoiId(), history.getPoiId())
                    && TextUtils.equals(h.getAddress(), history.getAddress())) {
                it.remove();
            }
        }
    }

    public static synchronized void saveAddrHistory(String adcode, String address, String pcd, String cityCode,
                                                    String cityName, double latitude, double longitude,
                                                    String poiId, String snippet, String provinceName,
                                                    String districtName) {
        updateAddrHistory(new AddrHistory(adcode, address, pcd, cityCode, cityName, latitude, longitude,
                poiId, snippet, provinceName, districtName));
    }

    /**
     * Puts the place at the top of the history.
     */
    public static synchronized void updateAddrHistory(AddrHistory history) {
        List<AddrHistory> list = getAllHistory();
        remove(list, history);
        list.add(0, history);
        save(list);
    }

    public static synchronized void deleteHistory(AddrHistory history) {
        List<AddrHistory> list = getAllHistory();
        remove(list, history);
        save(list);
    }

    public static synchronized void removeAllHistory() {
        prefs().edit().remove(KEY).apply();
    }
}
