/*
 * A static map from store id to that store's list. getWares, and addWare through it, create a
 * store's list on first use, while getCount and removeWare only read the map. Every method locks
 * on the class.
 */
package com.wm.priberix.scan.smartgo.db;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 各门店的预购清单（进程内）。同一商品再次扫入时数量加一；getCount 为清单中商品的总件数。
 */
public class PrebuyCart {

    private static final Map<String, List<PreBuyWare>> CARTS = new HashMap<String, List<PreBuyWare>>();

    public static synchronized void addWare(Context context, String storeId, String wareId, String wareCode, String wareName) {
        // getWares creates the store's list when it is missing, so the first ware of a store needs
        // no setup.
        List<PreBuyWare> wares = getWares(storeId);
        for (PreBuyWare ware : wares) {
            // Items are matched by sku against wareId. For example, scanning the same ware twice
            // leaves one entry with count 2.
            if (ware.getSku().equals(wareId)) {
                ware.setCount(ware.getCount() + 1);
                return;
            }
        }
        PreBuyWare ware = new PreBuyWare(wareId, wareCode, wareName);
        ware.setCount(1);
        wares.add(ware);
    }

    /** 门店的清单；返回同一个列表实例，改动直接生效 */
    public static synchronized List<PreBuyWare> getWares(String storeId) {
        List<PreBuyWare> wares = CARTS.get(storeId);
        if (wares == null) {
            wares = new ArrayList<PreBuyWare>();
            CARTS.put(storeId, wares);
        }
        return wares;
    }

    /**
     * Sums the counts: ware A at 2 and ware B at 1 give 3. A store never seen gives 0, and no list
     * is added for it.
     */
    public static synchronized int getCount(String storeId) {
        int count = 0;
        List<PreBuyWare> wares = CARTS.get(storeId);
        if (wares != null) {
            for (PreBuyWare ware : wares) {
                count += ware.getCount();
            }
        }
        return count;
    }

    public static synchronized void removeWare(String storeId, String sku) {
        List<PreBuyWare> wares = CARTS.get(storeId);
        if (wares == null) return;
        // Walking from the end keeps indexes valid after each removal, so every entry with the sku
        // is removed, not only the first.
        for (int i = wares.size() - 1; i >= 0; i--) {
            if (wares.get(i).getSku().equals(sku)) {
                wares.remove(i);
            }
        }
    }
}
