/*
 * Holds the app-wide store selection: the mode (any value other than "online" counts as offline),
 * the current store and the current business, all restored from StoreBusinessStorage when the
 * single instance is created. updateResponse takes each store-business response and either
 * reselects from scratch through applyResponse or reconciles the current store with the new list.
 * Every selection goes through switchStore, which saves the store through both storage classes,
 * reloads search words when online, and may pick a business. refreshStores flips between online
 * and offline, remembering the other mode's store in offlineStoreCache or onlineStoreCache so it
 * can be restored on the way back. Outcomes are announced on EventBus as StoreBusinessEvent codes
 * plus a HomeNavBarEvent.
 */
package com.wm.priberix.pages.home.storeaddr.data;

import android.text.TextUtils;

import com.priberix.framework.utils.DMLog;
import com.wm.priberix.business.cache.PrefsHelper;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.addrbusiness.StoreBusinessResp;
import com.wm.priberix.business.dto.addrbusiness.StoreInfo;
import com.wm.priberix.business.dto.addrbusiness.StoreSceneInfo;
import com.wm.priberix.business.event.HomeNavBarEvent;
import com.wm.priberix.business.event.StoreBusinessEvent;
import com.wm.priberix.business.event.StoreBusinessResponseEvent;
import com.wm.priberix.config.AppConfigManager;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.splash.SplashManager2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class StoreManager {
    public static final String TAG = StoreManager.class.getSimpleName();

    private static class StoreManagerHolder {
        private static StoreManager instance = new StoreManager();
    }

    public static StoreManager getInstance() {
        return StoreManagerHolder.instance;
    }

    /**
     * Latest response. It is null until the first one arrives, and that null sends updateResponse
     * down the full selection path.
     */
    public StoreBusinessResp businessResp;

    /**
     * True until applyResponse first runs; while it is true, every response reselects a store from
     * scratch.
     */
    public boolean pending = true;
    private boolean switchOn;

    /**
     * Time of the last switchStore call; 0 means none yet, which keeps isExpired false.
     */
    private long lastUpdateTime = 0;

    public String mode;
    public StoreInfo currentStore;
    public BusinessInfo currentBusiness;
    /**
     * Set from the current store's business count, and left unchanged when the store or its types
     * are null.
     */
    private boolean multiBusiness;

    /**
     * Store list of the current mode taken from the response, compared with the previous list to
     * detect changes.
     */
    public List<StoreInfo> storeList;
    /**
     * Each cache holds the store last used in the other mode so refreshStores can restore it;
     * applyResponse resets both to null.
     */
    public StoreInfo offlineStoreCache;
    public StoreInfo onlineStoreCache;

    /**
     * multiBusiness must be computed after currentStore is restored, because it reads that store's
     * business types.
     */
    private StoreManager() {
        mode = StoreBusinessStorage.getInstance().getSelectMode();
        currentStore = StoreBusinessStorage.getInstance().getSelectStore();
        updateMultiBusiness();
        currentBusiness = StoreBusinessStorage.getInstance().getSelectBusiness();
    }

    public void updateResponse(StoreBusinessResp response) {
        if (businessResp == null) { // 初次请求成功
            businessResp = response;
            switchOn = businessResp.isSwitch;
            ensureStoreLists();
            applyResponse();
            return;
        }

        businessResp = response;
        switchOn = businessResp.isSwitch;
        ensureStoreLists();
        // Reselect from scratch when no response has been applied yet or when the server changed
        // mode; otherwise try to keep the current store.
        if (pending || !mode.equals(businessResp.mode)) { // 尚未处理过响应或模式变化，重新选一个店铺
            applyResponse();
            return;
        }

        // The mode is unchanged here, but setMode rewrites the group values in StoreStorage, which
        // may differ in the new response.
        setMode(businessResp.mode);
        List<StoreInfo> oldList = storeList;
        StoreInfo newStore;
        if (isOnline()) {
            storeList = businessResp.online.storeList;
            // Online: if the current store is still listed it is reapplied, posting event 0 when
            // the list changed, or else 3 or 4 depending on whether its business types changed. If
            // it is gone, selection starts over.
            if (hasStoreListChanged(oldList)) { // 列表有变化，沿用当前门店，找不到则重新选择
                newStore = findCurrentStore();
                if (newStore == null) {
                    fallbackSelection();
                } else {
                    applyStore(newStore, true);
                }
            } else {
                newStore = findCurrentStore();
                if (newStore == null) {
                    fallbackSelection();
                } else {
                    applyStore(newStore, false);
                }
            }
        } else {
            // Offline: a listed current store is refreshed in place with event 2, while a store
            // missing from a changed list triggers reselection with event 1.
            storeList = businessResp.offline.storeList;
            if (hasStoreListChanged(oldList)) { // 列表有变化，找不到当前门店则重新选择
                newStore = findCurrentStore();
                if (newStore == null) {
                    handleEmptyStores();
                } else {
                    refreshCurrentStore();
                }
            } else {
                refreshCurrentStore();
            }
        }
    }

    // 防止网络请求回来数据没有storeList字段导致后面出问题
    private void ensureStoreLists() {
        // Runs before any storeList is read, since later code iterates and indexes these lists
        // directly.
        if (businessResp.online != null && businessResp.online.storeList == null) {
            businessResp.online.storeList = new ArrayList<>();
        }
        if (businessResp.offline != null && businessResp.offline.storeList == null) {
            businessResp.offline.storeList = new ArrayList<>();
        }
    }

    /**
     * 是否可以切换线上/线下模式
     */
    public boolean isStoreSwitchOn() {
        // True when the response allows switching, or when RecentStoreCache has stores even though
        // the response flag is off.
        return switchOn || RecentStoreCache.getInstance().hasStores();
    }

    public void setMode(String mode) {
        // The group getters read the mode, so it must be assigned before the StoreStorage writes
        // below.
        this.mode = mode;
        StoreBusinessStorage.getInstance().saveSelectMode(mode);
        StoreStorage.getInstance().setAppMode(mode);
        StoreStorage.getInstance().setStoreGroup(getStoreGroup());
        StoreStorage.getInstance().setPlatformStoreGroup(getPlatformStoreGroup());
        StoreStorage.getInstance().setStoreGroupKey(getStoreGroupKey());
        StoreStorage.getInstance().setPlatformStoreGroupKey(getPlatformStoreGroupKey());
    }

    public void switchStore(StoreInfo storeInfo, boolean needBusiness) {
        // 选的不是同一个店
        if (currentStore == null || TextUtils.isEmpty(currentStore.storeId) ||
                storeInfo == null || !currentStore.storeId.equals(storeInfo.storeId)) {
            // Resets the saved "last_must_look_index" whenever the store's identity changes,
            // including when either store is null or the old id is empty.
            PrefsHelper.putInt("last_must_look_index", 0);
        }

        // storeInfo may be null (for example, when no offline store was found); StoreStorage then
        // saves empty ids.
        currentStore = storeInfo;
        StoreStorage.getInstance().saveStore(storeInfo);
        StoreBusinessStorage.getInstance().saveSelectStore(storeInfo);
        updateMultiBusiness();

        // isOnline reads mode, so callers set the mode before switching stores.
        if (isOnline()) {
            StoreBusinessStorage.getInstance().saveLastOnlineSelectStore(storeInfo); // 存储线上上一次选过的门店
            // 加载搜索词
            SearchBusinessManager.getInstance().clear();
            SearchBusinessManager.getInstance().loadBusinesses();
        }
        // Offline, no business is picked here, because selectBusiness only acts in online mode.
        if (needBusiness) {
            selectBusiness();
        }
        // Starts the one-hour window that isExpired checks.
        lastUpdateTime = System.currentTimeMillis();

        if (Main.getInstance() != null) {
            AppConfigManager.getInstance().requestConfig();
        }
    }

    /**
     * A null business leaves the previously saved business in storage, while StoreStorage receives
     * code -1 from getBusinessCode.
     */
    public void switchBusiness(BusinessInfo businessInfo) {
        currentBusiness = businessInfo;
        if (businessInfo != null) {
            StoreBusinessStorage.getInstance().saveSelectBusiness(businessInfo);
        }
        StoreStorage.getInstance().setBusinessCode(getBusinessCode());
    }

    public boolean isOnline() {
        // Any mode other than "online", including a new unknown value, is treated as offline.
        return mode.equals("online");
    }

    public boolean isExpired() {
        // 60*60*1000 = 3,600,000 ms: a gap of 3,600,001 ms returns true, and a gap of exactly
        // 3,600,000 ms returns false.
        return lastUpdateTime > 0 && (System.currentTimeMillis() - lastUpdateTime > 60 * 60 * 1000);
    }

    public String getStoreGroup() {
        return getGroup(1);
    }

    /**
     * The store group of the current mode, the value StoreStorage keeps as "store.storeGroupV4".
     */
    public String getStoreGroupV4() {
        return getStoreGroup();
    }

    public String getPlatformStoreGroup() {
        return getGroup(2);
    }

    public String getStoreGroupKey() {
        return getGroup(3);
    }

    public String getPlatformStoreGroupKey() {
        return getGroup(4);
    }

    /**
     * Types 1 to 4 select storeGroup, platformStoreGroup, storeGroupKey and platformStoreGroupKey
     * of the current mode's section. With no response, no section, or any other type, it falls
     * back to an empty string.
     */
    private String getGroup(int groupType) {
        if (businessResp != null) {
            if (isOnline()) {
                if (businessResp.online != null) {
                    if (groupType == 1) {
                        return businessResp.online.storeGroup;
                    } else if (groupType == 2) {
                        return businessResp.online.platformStoreGroup;
                    } else if (groupType == 3) {
                        return businessResp.online.storeGroupKey;
                    } else if (groupType == 4) {
                        return businessResp.online.platformStoreGroupKey;
                    }
                }
            } else {
                if (businessResp.offline != null) {
                    if (groupType == 1) {
                        return businessResp.offline.storeGroup;
                    } else if (groupType == 2) {
                        return businessResp.offline.platformStoreGroup;
                    } else if (groupType == 3) {
                        return businessResp.offline.storeGroupKey;
                    } else if (groupType == 4) {
                        return businessResp.offline.platformStoreGroupKey;
                    }
                }
            }
        }
        return "";
    }

    public String getStoreId() {
        return currentStore == null ? "" : currentStore.storeId;
    }

    public String getVenderId() {
        return currentStore == null ? "" : currentStore.venderId;
    }

    public int getBusinessCode() {
        // -1 stands for no selected business.
        return currentBusiness == null ? -1 : currentBusiness.businessCode;
    }

    public StoreSceneInfo getSwitchInfo() {
        return currentStore == null ? null : currentStore.switchInfo;
    }

    /**
     * Never null: without a current business it returns a new placeholder carrying only the
     * current store and venderId, and that placeholder is not kept in currentBusiness.
     */
    public BusinessInfo getBusinessOrDefault() {
        BusinessInfo businessInfo = currentBusiness;
        if (businessInfo == null) {
            businessInfo = new BusinessInfo();
            businessInfo.storeId = getStoreId();
            businessInfo.venderId = getVenderId();
        }
        return businessInfo;
    }

    /**
     * Reads the store's own isSelect flags rather than currentBusiness, and returns null when none
     * is flagged, where selectBusiness would fall back to the first type.
     */
    public BusinessInfo getSelectedBusiness() {
        if (currentStore != null && currentStore.businessTypes != null && currentStore.businessTypes.size() > 0) {
            List<BusinessInfo> businessTypes = currentStore.businessTypes;
            for (BusinessInfo business : businessTypes) {
                if (business.isSelect) {
                    return business;
                }
            }
        }
        return null;
    }

    /**
     * Prefers a business matching both code and url (TextUtils.equals, so two nulls match), then
     * the first one with the code, otherwise null. Example: with [5/a, 5/b], the query 5/b returns
     * the second entry and 5/c returns the first.
     */
    public BusinessInfo findBusiness(int businessCode, String url) {
        if (currentStore != null && currentStore.businessTypes != null) {
            List<BusinessInfo> businessTypes = currentStore.businessTypes;
            BusinessInfo backup = null;
            for (BusinessInfo business : businessTypes) {
                if (business.businessCode == businessCode) {
                    if (TextUtils.equals(business.url, url)) {
                        return business;
                    }
                    if (backup == null) {
                        backup = business;
                    }
                }
            }
            return backup;
        }
        return null;
    }

    public BusinessInfo getBusinessAt(int position) {
        if (currentStore != null && currentStore.businessTypes != null) {
            List<BusinessInfo> businessTypes = currentStore.businessTypes;
            if (businessTypes.size() > position) {
                return businessTypes.get(position);
            }
        }
        return null;
    }

    /**
     * Returns 0 when the business is not found, the same value as for the first entry, and matches
     * using the argument's equals.
     */
    public int indexOfBusiness(BusinessInfo businessInfo) {
        int index = 0;
        if (currentStore.businessTypes != null) {
            for (int i = 0; i < currentStore.businessTypes.size(); i++) {
                if (businessInfo.equals(currentStore.businessTypes.get(i))) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Does nothing before the first response or when switching is not allowed. Otherwise it flips
     * the mode, points storeList at the new mode's list, restores or picks a store, and posts
     * event 1 with true.
     */
    public void refreshStores() {
        if (businessResp != null && isStoreSwitchOn()) {
            if (isOnline()) {
                setMode("offline");
                storeList = businessResp.offline.storeList;
                applyOfflineStores();
            } else {
                setMode("online");
                storeList = businessResp.online.storeList;
                applyOnlineStores();
            }

            EventBus.getDefault().post(new StoreBusinessEvent(1, true));
            if (currentStore != null) {
                EventBus.getDefault().post(new HomeNavBarEvent(currentStore.shakeAction));
            }
        }
    }

    private void applyOfflineStores() {
        StoreInfo newStore = null;
        // First entry into offline since the last applyResponse: a store is chosen here; later
        // entries reuse the remembered offline store.
        if (offlineStoreCache == null) {
            if (storeList.isEmpty()) { // 线下应该可以闭店
                // With an empty offline list, the most recent store from RecentStoreCache is used
                // and marked as last visited; it may be null.
                newStore = RecentStoreCache.getInstance().getLatestStore();
                if (newStore != null) {
                    newStore.isLastVisited = true;
                }
            } else {
                // Counts type-1 stores. With zero or one, it takes the type-1 store, else the
                // store matching the current id, else the first isSelect store. With two or more
                // it picks nothing, so the switch is to null. Example: [type 1, type 0] picks the
                // first; [type 1, type 1] picks none.
                int oneKeyReachCount = 0;
                for (StoreInfo storeInfo : storeList) {
                    if (storeInfo.type == 1) {
                        oneKeyReachCount++;
                    }
                }
                if (oneKeyReachCount <= 1) { // 线下一键直达只有一个店则默认直达
                    for (StoreInfo storeInfo : storeList) {
                        if (storeInfo.type == 1) {
                            newStore = storeInfo;
                        }
                    }
                    if (newStore == null) {
                        for (StoreInfo storeInfo : storeList) {
                            if (storeInfo.storeId.equals(currentStore.storeId)) {
                                newStore = storeInfo;
                                break;
                            }
                        }
                    }
                    if (newStore == null) {
                        for (StoreInfo storeInfo : storeList) {
                            if (storeInfo.isSelect) {
                                newStore = storeInfo;
                                break;
                            }
                        }
                    }
                }
            }
            // The online store being left is remembered so applyOnlineStores can restore it.
            onlineStoreCache = currentStore;
            switchStore(newStore, false);
        } else {
            onlineStoreCache = currentStore;
            newStore = offlineStoreCache;
            switchStore(newStore, false);
        }
    }

    private void applyOnlineStores() {
        StoreInfo newStore = null;
        // Order of preference: the first forceSelect store, then the store with the current id,
        // then the first isSelect store, then the first in the list, which needs a non-empty
        // online list.
        if (onlineStoreCache == null) {
            for (StoreInfo store : storeList) {
                if (store.forceSelect) { // 线上找被强制选中的店
                    newStore = store;
                    break;
                }
            }
            if (newStore == null && currentStore != null) { // 没找到则找上一次选的店
                for (StoreInfo store : storeList) {
                    if (store.storeId.equals(currentStore.storeId)) {
                        newStore = store;
                        break;
                    }
                }
            }
            if (newStore == null) {
                for (StoreInfo store : storeList) {
                    if (store.isSelect) {
                        newStore = store;
                        break;
                    }
                }
                if (newStore == null) {
                    newStore = storeList.get(0);
                }
            }
            offlineStoreCache = currentStore;
            // Passing true picks a business for the newly chosen store, while a restored store
            // keeps the current business.
            switchStore(newStore, true);
        } else {
            offlineStoreCache = currentStore;
            newStore = onlineStoreCache;
            switchStore(newStore, false);
        }
    }

    /**
     * Picks the first isSelect store. Online it falls back to the first entry, while offline it
     * may switch to null when none is flagged.
     */
    private void selectStore() {
        StoreInfo selectedStore = null;
        for (StoreInfo storeInfo : storeList) {
            if (storeInfo.isSelect) {
                selectedStore = storeInfo;
                break;
            }
        }
        if (isOnline() && selectedStore == null) {
            selectedStore = storeList.get(0);
        }
        switchStore(selectedStore, false);
    }

    /**
     * Online only: it takes the first flagged business or else the first one, with a debug log. A
     * store without types switches to a null business.
     */
    private void selectBusiness() {
        if (currentStore == null) {
            return;
        }
        if (isOnline()) {
            BusinessInfo selectBusiness = null;
            if (currentStore.businessTypes != null) {
                List<BusinessInfo> businessTypes = currentStore.businessTypes;
                for (BusinessInfo business : businessTypes) {
                    if (business.isSelect) {
                        selectBusiness = business;
                        break;
                    }
                }
                if (selectBusiness == null && businessTypes.size() > 0) {
                    selectBusiness = businessTypes.get(0);
                    DMLog.d(TAG, "BusinessInfo No isSelect");
                }
            }
            switchBusiness(selectBusiness);
        }
    }

    /**
     * Full reselection: it clears both mode caches so the next refreshStores picks fresh stores,
     * then sets mode and list, selects store and business, and posts event 0 and
     * StoreBusinessResponseEvent.
     */
    private void applyResponse() {
        pending = false;
        offlineStoreCache = null;
        onlineStoreCache = null;

        setMode(businessResp.mode);
        if (isOnline()) {
            storeList = businessResp.online.storeList;
        } else {
            storeList = businessResp.offline.storeList;
        }
        selectStore();
        selectBusiness();
        // 分发消息
        EventBus.getDefault().post(new StoreBusinessEvent(0));
        EventBus.getDefault().post(new StoreBusinessResponseEvent());
        if (currentStore != null) {
            EventBus.getDefault().post(new HomeNavBarEvent(currentStore.shakeAction));
        }
        if (!StoreAddrLocator.getInstance().firstRequest) {
            SplashManager2.setStoreLoaded(true);
        }
    }

    /**
     * Matches by storeId only, so a listed store whose other details changed still counts as the
     * current one.
     */
    private StoreInfo findCurrentStore() {
        if (currentStore == null) {
            return null;
        }
        StoreInfo newStore = null;
        for (StoreInfo storeInfo : storeList) {
            if (storeInfo.storeId.equals(currentStore.storeId)) {
                newStore = storeInfo;
                break;
            }
        }
        return newStore;
    }

    /**
     * Used when the current store has left the online list; it posts event 0 like a fresh
     * selection.
     */
    private void fallbackSelection() {
        selectStore();
        selectBusiness();
        EventBus.getDefault().post(new StoreBusinessEvent(0));
        EventBus.getDefault().post(new HomeNavBarEvent(currentStore.shakeAction));
        SplashManager2.setStoreLoaded(true);
    }

    /**
     * Picks a business again only when the store's business types changed. Event 0 marks a changed
     * list; otherwise 3 means changed types and 4 means no change.
     */
    private void applyStore(StoreInfo newStore, boolean fromChannelSwitch) {
        boolean changed = hasBusinessChanged(newStore);
        switchStore(newStore, changed);
        if (fromChannelSwitch) {
            EventBus.getDefault().post(new StoreBusinessEvent(0));
        } else if (changed) {
            EventBus.getDefault().post(new StoreBusinessEvent(3));
        } else {
            EventBus.getDefault().post(new StoreBusinessEvent(4));
        }
        EventBus.getDefault().post(new HomeNavBarEvent(currentStore.shakeAction));
    }

    /**
     * Reached offline when the current store is missing from a changed list; selectStore may leave
     * no store, so the nav bar event is guarded.
     */
    private void handleEmptyStores() {
        selectStore();
        EventBus.getDefault().post(new StoreBusinessEvent(1));
        if (currentStore != null) {
            EventBus.getDefault().post(new HomeNavBarEvent(currentStore.shakeAction));
        }
        SplashManager2.setStoreLoaded(true);
    }

    /**
     * Swaps in the listed object with the same id without calling switchStore, so nothing is saved
     * and no business is reselected. It posts event 2 even when no match is found.
     */
    private void refreshCurrentStore() {
        if (currentStore == null) {
            return;
        }
        for (StoreInfo storeInfo : storeList) {
            if (storeInfo.storeId.equals(currentStore.storeId)) {
                currentStore = storeInfo;
                break;
            }
        }

        EventBus.getDefault().post(new StoreBusinessEvent(2));
        EventBus.getDefault().post(new HomeNavBarEvent(currentStore.shakeAction));
    }

    /**
     * Compares element by element in order, so a reordered list counts as changed.
     */
    private boolean hasStoreListChanged(List<StoreInfo> oldList) {
        if (storeList.size() != oldList.size()) {
            return true;
        }
        for (int i = 0; i < storeList.size(); i++) {
            if (!oldList.get(i).equals(storeList.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * No current store counts as changed. If either list is null, it is changed unless both are
     * null; otherwise the lists are compared in order with equals.
     */
    private boolean hasBusinessChanged(StoreInfo newStore) {
        if (currentStore == null) {
            return true;
        }
        List<BusinessInfo> newVersion = newStore.businessTypes;
        List<BusinessInfo> oldVersion = currentStore.businessTypes;
        if (oldVersion == null || newVersion == null) {
            return oldVersion != newVersion;
        }
        if (oldVersion.size() != newVersion.size()) {
            return true;
        }
        for (int i = 0; i < oldVersion.size(); i++) {
            if (!newVersion.get(i).equals(oldVersion.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only for more than one business type.
     */
    private void updateMultiBusiness() {
        if (currentStore != null && currentStore.businessTypes != null) {
            multiBusiness = currentStore.businessTypes.size() > 1;
        }
    }

    public boolean hasMultipleBusinesses() {
        return multiBusiness;
    }
}
