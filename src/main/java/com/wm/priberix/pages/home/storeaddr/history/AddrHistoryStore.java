/*
 * Keeps the search history as one JSON list under a single GAStorage key. Every change reads the
 * whole list, edits it and writes it all back. addHistory removes duplicates by
 * AddrHistory.samePlace, inserts at the front and trims to MAX_COUNT. Reads treat a missing or
 * unreadable value as an empty list.
 */
package com.wm.priberix.pages.home.storeaddr.history;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priberix.gastorage.GAStorage;
import com.wm.priberix.pages.home.storeaddr.bean.AddrHistory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The address search history, newest first, at most {@link #MAX_COUNT} places (one entry a
 * place), kept in the app's storage.
 */
public final class AddrHistoryStore {

    public static final int MAX_COUNT = 10;
    private static final String KEY = "home_addr_search_history";

    private AddrHistoryStore() {
    }

    public static void saveAddress(String adcode, String address, String name, String cityCode, String cityName,
                                   double latitude, double longitude, String poiId, String snippet,
                                   String provinceName, String districtName) {
        addHistory(new AddrHistory(adcode, address, name, cityCode, cityName, latitude, longitude, poiId,
                snippet, provinceName, districtName));
    }

    /** Puts the place first (an older entry of the same place goes). */
    public static void addHistory(AddrHistory history) {
        if (history == null) {
            return;
        }
        List<AddrHistory> list = getHistories();
        // Dropping the older entry of the same place first keeps one entry per place and moves a
        // repeated pick to the top.
        removeSame(list, history);
        list.add(0, history);
        // Example: ten stored places plus a new one make eleven, and the oldest is cut; re-adding
        // a place already at position 5 removes it first, so the count stays ten.
        while (list.size() > MAX_COUNT) {
            list.remove(list.size() - 1);
        }
        write(list);
    }

    public static void removeHistory(AddrHistory history) {
        List<AddrHistory> list = getHistories();
        // Storage is rewritten only when a matching entry was found; a null history matches
        // nothing.
        if (removeSame(list, history)) {
            write(list);
        }
    }

    public static void clearHistory() {
        GAStorage.getInstance().remove(KEY);
    }

    /** Never null; newest first. */
    public static List<AddrHistory> getHistories() {
        // Parsed afresh on each call, so the returned list can be edited without touching storage
        // until write stores it.
        String json = GAStorage.getInstance().get(KEY);
        List<AddrHistory> list = null;
        if (json != null && json.length() > 0) {
            try {
                list = new Gson().fromJson(json, new TypeToken<List<AddrHistory>>() {
                }.getType());
            } catch (RuntimeException e) {
                // Stored JSON that cannot be parsed is treated as no history rather than failing
                // the caller.
                list = null;
            }
        }
        return list == null ? new ArrayList<AddrHistory>() : list;
    }

    /**
     * Removes every entry for the place, not only the first, and reports whether any was removed.
     */
    private static boolean removeSame(List<AddrHistory> list, AddrHistory history) {
        boolean removed = false;
        for (Iterator<AddrHistory> it = list.iterator(); it.hasNext(); ) {
            if (it.next().samePlace(history)) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    private static void write(List<AddrHistory> list) {
        // Overwrites the whole stored list with this one.
        GAStorage.getInstance().set(KEY, new Gson().toJson(list));
    }
}
