/*
 * Keeps the searchable business list for the current store as shared state in one lazily created
 * instance. loadBusinesses builds a request from the current store's business types and posts it.
 * On success it replaces searchBean, rebuilds businesses with an optional "全部" entry first, and
 * posts a SearchWordEvent so listeners can reread the list. findBusiness and isVoiceSearchEnabled
 * read that state, and StoreManager calls clear and then loadBusinesses on each online store
 * switch.
 */
package com.wm.priberix.pages.home.storeaddr.data;

import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.wm.priberix.business.dto.SearchableBusiness;
import com.wm.priberix.business.dto.SearchableBusinessBean;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.addrbusiness.StoreInfo;
import com.wm.priberix.business.event.SearchWordEvent;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.http.param.SearchBusinessGroupParam;
import com.wm.priberix.business.http.param.SearchBusinessParam;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchBusinessManager {
    /**
     * Last non-null response; it is null before the first one arrives and after clear.
     */
    public SearchableBusinessBean searchBean;
    /**
     * Rebuilt on each non-null response: the optional code-0 "全部" entry first, then the server's
     * entries in their order.
     */
    public List<SearchableBusiness> businesses = new ArrayList<>();

    private static class SearchBusinessHolder {
        private static SearchBusinessManager instance = new SearchBusinessManager();
    }

    public static SearchBusinessManager getInstance() {
        return SearchBusinessHolder.instance;
    }

    private SearchBusinessManager() {
    }

    public void loadBusinesses() {
        StoreInfo storeInfo = StoreManager.getInstance().currentStore;
        // No request is sent without a current store or its business types, so the state is left
        // as it is.
        if (storeInfo == null || storeInfo.businessTypes == null) return;

        List<SearchBusinessParam> searchBusinessParams = new ArrayList<>();
        for (BusinessInfo businessInfo : storeInfo.businessTypes) {
            searchBusinessParams.add(new SearchBusinessParam(businessInfo.businessCode, businessInfo.name));
        }
        // The request carries venderId, storeId and one code/name pair per business type, in the
        // store's order.
        SearchBusinessGroupParam searchBusinessGroupParam = new SearchBusinessGroupParam(storeInfo.venderId, storeInfo.storeId, searchBusinessParams);

        RequestManager.getInstance().post(ApiConfig.DefaultWordUrls.defaultWordUrl, searchBusinessGroupParam.toJsonString(), SearchableBusinessBean.class, new RequestListener() {
            @Override
            public void onSuccess(Object response) {
                handleResponse((SearchableBusinessBean) response);
            }

            // Errors are ignored, so whatever list was there before stays in place and no event is
            // posted.
            @Override
            public void onError(String errorCode, String errorMessage) {
            }

            public void handleResponse(SearchableBusinessBean searchableBusinessBean) {
                if (searchableBusinessBean != null) {
                    SearchBusinessManager.this.searchBean = searchableBusinessBean;
                    // Cleared only after a non-null response, so a null response keeps the old
                    // list and posts no event.
                    SearchBusinessManager.this.businesses.clear();
                    if (searchableBusinessBean.needSearchAll) {
                        SearchableBusiness searchableBusiness = new SearchableBusiness();
                        // Code 0 marks the synthetic all-business entry, which uses the response's
                        // all-search text and action.
                        searchableBusiness.businessCode = 0;
                        searchableBusiness.businessName = "全部";
                        searchableBusiness.defaultTxtInSearch = searchableBusinessBean.searchAllDefaultTxt;
                        searchableBusiness.searchAction = searchableBusinessBean.searchAction;
                        SearchBusinessManager.this.businesses.add(searchableBusiness);
                    }
                    if (searchableBusinessBean.searchBusiness != null) {
                        for (SearchableBusiness searchBusiness : searchableBusinessBean.searchBusiness) {
                            SearchBusinessManager.this.businesses.add(searchBusiness);
                        }
                    }
                    EventBus.getDefault().post(new SearchWordEvent());
                }
            }

            @Override
            public void onLoading() {
            }
        });
    }

    public void clear() {
        searchBean = null;
        businesses.clear();
    }

    /**
     * Returns the first entry with the given code. Otherwise it builds a new entry with that code
     * as both code and default scope, copying hint text and action from the response's first
     * business, or using "搜索商品" when there is none. The result is never null.
     */
    public SearchableBusiness findBusiness(int businessCode) {
        SearchableBusiness searchableBusiness = null;
        for (SearchableBusiness business : businesses) {
            if (business.businessCode == businessCode) {
                searchableBusiness = business;
                break;
            }
        }

        if (searchableBusiness == null) {
            searchableBusiness = new SearchableBusiness();
            searchableBusiness.businessCode = businessCode;
            if (searchBean != null && searchBean.searchBusiness != null && !searchBean.searchBusiness.isEmpty()) {
                searchableBusiness.defaultTxtInSearch = searchBean.searchBusiness.get(0).defaultTxtInSearch;
                searchableBusiness.searchAction = searchBean.searchBusiness.get(0).searchAction;
            } else {
                searchableBusiness.defaultTxtInSearch = "搜索商品";
            }
            searchableBusiness.searchDefaultScope = businessCode;
        }
        return searchableBusiness;
    }

    /**
     * 语音搜索开关
     */
    public boolean isVoiceSearchEnabled() {
        // Stays false until a response with a voice switch has arrived.
        return (searchBean != null && searchBean.voiceSearchSwitch != null && searchBean.voiceSearchSwitch.voiceSearchShow);
    }
}
