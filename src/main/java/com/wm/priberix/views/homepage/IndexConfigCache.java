/*
 * Caches the home-page floor config lists, the selected floor index and per-position expanded
 * flags, keyed by business code. Each accessor reads the business code again from StoreManager's
 * current business or its default, so switching business changes which entries are seen without
 * clearing any. The currentIndex field is shared: getCurrentRemark and isCurrentExpanded use
 * whatever value setCurrentIndex or getCurrentIndex last left there, so getCurrentIndex should run
 * first after a business change.
 */
package com.wm.priberix.views.homepage;

import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexConfigCache {
    /**
     * Last index written or read, possibly from a different business than the current one.
     */
    private int currentIndex = 0;
    private static IndexConfigCache instance;

    /**
     * Maps business code to its floor config list.
     */
    private Map<Integer, List<IndexConfigPo>> floorConfigs = new HashMap<Integer, List<IndexConfigPo>>();
    private Map<Integer, Integer> currentIndexes = new HashMap<Integer, Integer>();
    /**
     * Maps business code to a map of floor position to expanded state.
     */
    private Map<Integer, Map<Integer, Boolean>> expandedFlags = new HashMap<>();

    private int businessCode;
    /**
     * Recorded only by setConfigList and returned by getStoreId.
     */
    private String storeId;

    private IndexConfigCache() {

    }

    public static IndexConfigCache getInstance() {
        if (instance == null) {
            instance = new IndexConfigCache();
        }
        return instance;
    }

    /**
     * Replaces any earlier list for the current business and records the store it was loaded for.
     */
    public void setConfigList(List<IndexConfigPo> configList) {
        this.storeId = StoreManager.getInstance().currentStore.storeId;
        businessCode = StoreManager.getInstance().getBusinessOrDefault().businessCode;
        this.floorConfigs.put(businessCode, configList);
    }

    public void setCurrentIndex(int index) {
        this.currentIndex = index;
        businessCode = StoreManager.getInstance().getBusinessOrDefault().businessCode;
        this.currentIndexes.put(businessCode, index);
    }

    public List<IndexConfigPo> getConfigList() {
        businessCode = StoreManager.getInstance().getBusinessOrDefault().businessCode;
        // A business with no list gets a new empty list that is not stored, so adding to it does
        // not change the cache.
        return floorConfigs.containsKey(businessCode) ? floorConfigs.get(businessCode) : new ArrayList<IndexConfigPo>();
    }

    public int getCurrentIndex() {
        businessCode = StoreManager.getInstance().getBusinessOrDefault().businessCode;
        if (currentIndexes.containsKey(businessCode)) {
            currentIndex = currentIndexes.get(businessCode);
        } else {
            currentIndex = 0;
        }
        return currentIndex;
    }

    public String getCurrentRemark() {
        List<IndexConfigPo> configs = getConfigList();
        if (configs != null && configs.size() > 0 && currentIndex < configs.size()) {
            return configs.get(currentIndex).remark;
        }
        return null;
    }

    public boolean isCurrentExpanded() {
        businessCode = StoreManager.getInstance().getBusinessOrDefault().businessCode;
        if (expandedFlags != null && expandedFlags.containsKey(businessCode)) {
            Map<Integer, Boolean> businessExpanded = expandedFlags.get(businessCode);
            // Looks up the cached currentIndex field without reading it again for this business.
            if (businessExpanded.containsKey(currentIndex)) {
                return businessExpanded.get(currentIndex);
            }
        }
        return false;
    }

    public void setExpanded(int position, boolean expanded) {
        businessCode = StoreManager.getInstance().getBusinessOrDefault().businessCode;
        // The inner map is updated in place, so putting it back stores the same map.
        if (expandedFlags.containsKey(businessCode)) {
            Map<Integer, Boolean> businessExpanded = expandedFlags.get(businessCode);
            businessExpanded.put(position, expanded);
            expandedFlags.put(businessCode, businessExpanded);
        } else {
            Map<Integer, Boolean> businessExpanded = new HashMap<>();
            businessExpanded.put(position, expanded);
            expandedFlags.put(businessCode, businessExpanded);
        }
    }

    public String getStoreId() {
        return storeId;
    }

    /**
     * Resets the cached data and index but leaves storeId and businessCode as they were.
     */
    public void clear() {
        floorConfigs.clear();
        currentIndexes.clear();
        expandedFlags.clear();
        currentIndex = 0;
    }
}
