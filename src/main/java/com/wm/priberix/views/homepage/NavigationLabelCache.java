/*
 * Keeps the latest NavigationLabelChangeEvent for each tab position, grouped by business code, for
 * a single store. saveEvent drops everything when the current store id differs from the one last
 * saved under, while a business change only selects another group. tabEvents points at the group
 * last accessed; getTabEvents hands out that stored map itself, so caller changes reach the cache,
 * except when the business has no group yet.
 */
package com.wm.priberix.views.homepage;

import com.wm.priberix.business.event.NavigationLabelChangeEvent;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;

import java.util.HashMap;
import java.util.Map;

public class NavigationLabelCache {
    private static NavigationLabelCache instance;
    private Map<Integer, NavigationLabelChangeEvent> tabEvents = new HashMap<>();
    private Map<Integer, Map<Integer, NavigationLabelChangeEvent>> eventsByBusiness = new HashMap<>();
    private int businessCode;
    private String storeId;

    private NavigationLabelCache() {

    }

    public static NavigationLabelCache getInstance() {
        if (instance == null) {
            instance = new NavigationLabelCache();
        }
        return instance;
    }

    /**
     * 地址改变 清除其他缓存
     */
    public void clear() {
        tabEvents.clear();
        eventsByBusiness.clear();
    }

    public void saveEvent(NavigationLabelChangeEvent event) {
        String newStoreId = StoreManager.getInstance().currentStore.storeId;
        // The first save has no earlier store, so it never clears.
        if (storeId != null && !storeId.equals(newStoreId)) {
            clear();
        }
        storeId = newStoreId;
        businessCode = StoreManager.getInstance().getBusinessOrDefault().businessCode;
        if (eventsByBusiness.containsKey(businessCode)) {
            tabEvents = eventsByBusiness.get(businessCode);
            // A later event for the same tab position replaces the earlier one.
            tabEvents.put(event.tabPosition, event);
            eventsByBusiness.put(businessCode, tabEvents);
        } else {
            tabEvents = new HashMap<>();
            tabEvents.put(event.tabPosition, event);
            eventsByBusiness.put(businessCode, tabEvents);
        }
    }

    public Map<Integer, NavigationLabelChangeEvent> getTabEvents() {
        businessCode = StoreManager.getInstance().getBusinessOrDefault().businessCode;
        if (eventsByBusiness.containsKey(businessCode)) {
            tabEvents = eventsByBusiness.get(businessCode);
        } else {
            // This new map is not stored, so events put into it are lost.
            tabEvents = new HashMap<>();
        }
        return tabEvents;
    }
}
