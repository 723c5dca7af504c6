/*
 * Service facade over search and pop-shop data. It looks up searchable business objects in
 * SearchBusinessManager or PopShopDataManager and returns them as JSON strings, or null when
 * nothing is found. It also forwards the voice-search flag and store follow requests. Nothing is
 * cached, so every call reads the managers' current state.
 */
package com.wm.priberix.module;

import com.wm.priberix.business.dto.SearchableBusiness;
import com.wm.priberix.business.dto.SearchableBusinessBean;
import com.priberix.run.annotation.ServiceClass;
import com.priberix.run.annotation.ServiceMethod;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.wm.priberix.pages.home.storeaddr.data.SearchBusinessManager;
import com.wm.priberix.pages.popshop.PopShopDataManager;

/**
 * @File name: SearchableBizMethodService
 * @Description: 可搜索业务相关方法
 *
 * @see SearchBusinessManager
 */
@ServiceClass
public class SearchableBizMethodService {

    private SearchableBizMethodService() {
    }


    private static class SearchableBizHolder {
        private static SearchableBizMethodService instance = new SearchableBizMethodService();
    }

    /**
     * Lazily created single instance; the holder class is initialized on the first call.
     */
    public static SearchableBizMethodService getInstance() {
        return SearchableBizHolder.instance;
    }

    /**
     * 根据业务code获取搜索的业务信息
     *
     * @param bizCode
     * @see SearchableBusiness
     */
    @ServiceMethod
    public String getSearchableBizByCode(int bizCode) {
        // Looks up by numeric code; a miss yields null rather than an empty JSON string, so
        // callers must check for null.
        SearchableBusiness searchableBusiness = SearchBusinessManager.getInstance().findBusiness(bizCode);
        String bizSearchStr = null;
        if (searchableBusiness != null) {
            Gson gson = new Gson();
            // Builds a fresh Gson per call and serializes through NBSGsonInstrumentation.toJson
            // with that Gson instead of calling gson.toJson directly.
            bizSearchStr = NBSGsonInstrumentation.toJson(gson, searchableBusiness);
        }
        return bizSearchStr;
    }

    @ServiceMethod
    public boolean voiceSearchShow() {
        // A plain pass-through; the flag is decided entirely by SearchBusinessManager.
        return SearchBusinessManager.getInstance().isVoiceSearchEnabled();
    }

    @ServiceMethod
    public String getSearchableBusinessBean() {
        // searchBean is read straight from the manager's public field, so the JSON reflects
        // whatever it holds right now; null stays null.
        SearchableBusinessBean searchableBusinessBean = SearchBusinessManager.getInstance().searchBean;
        String bizSearchStr = null;
        if (searchableBusinessBean != null) {
            Gson gson = new Gson();
            bizSearchStr = NBSGsonInstrumentation.toJson(gson, searchableBusinessBean);
        }
        return bizSearchStr;
    }

    @ServiceMethod
    public String getPopSearchableBusiness() {
        // Same pattern for the pop shop: null when PopShopDataManager has no business, JSON otherwise.
        SearchableBusiness popSearchableBusiness = PopShopDataManager.getInstance().getCurrentSearchableBusiness();
        String popSearchableBusinessStr = null;
        if (popSearchableBusiness != null) {
            Gson gson = new Gson();
            popSearchableBusinessStr = NBSGsonInstrumentation.toJson(gson, popSearchableBusiness);
        }
        return popSearchableBusinessStr;
    }

    @ServiceMethod
    public void requestPopStoreFollow(String storeId, String popStoreId, int addOrDel) {
        // addOrDel is passed on without checking; its allowed values are decided by
        // PopShopDataManager.
        PopShopDataManager.getInstance().followStore(storeId, popStoreId, addOrDel);
    }
}
