/*
 * Keeps the five most recently visited stores in memory, keyed by storeId, seeded from
 * StoreBusinessStorage when the singleton is first created and written back only by saveStores.
 */
package com.wm.priberix.pages.home.storeaddr.data;

import android.util.LruCache;

import com.wm.priberix.business.dto.addrbusiness.StoreInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecentStoreCache {
    private LruCache<String, StoreInfo> recentStores = new LruCache<>(5);

    private RecentStoreCache() {
        List<StoreInfo> list = StoreBusinessStorage.getInstance().getStoreRecentVisit();
        if (list != null) {
            // Iterates backwards because saved lists are most recent first, so the first item must
            // be put last to become the most recently used entry.
            for (int i = list.size() - 1; i >= 0; i--) {
                StoreInfo item = list.get(i);
                recentStores.put(item.storeId, item);
            }
        }
    }

    public static RecentStoreCache getInstance() {
        return InstanceHolder.instance;
    }

    public void addStore(StoreInfo store) {
        if (store != null) {
            recentStores.put(store.storeId, store);
        }
    }

    public List<StoreInfo> getStores() {
        List<StoreInfo> stores = new ArrayList<>();
        // snapshot() orders entries from least to most recently used, so inserting each at index 0
        // gives newest first: puts of A, B, C yield [C, B, A].
        for (Map.Entry<String, StoreInfo> item : recentStores.snapshot().entrySet()) {
            stores.add(0, item.getValue());
        }
        return stores;
    }

    public boolean hasStores() {
        return getStores().size() > 0;
    }

    public StoreInfo getLatestStore() {
        List<StoreInfo> stores = getStores();
        return stores.isEmpty() ? null : stores.get(0);
    }

    public void saveStores() {
        StoreBusinessStorage.getInstance().saveStoreRecentVisit(getStores());
    }

    private static class InstanceHolder {
        private static RecentStoreCache instance = new RecentStoreCache();
    }
}
