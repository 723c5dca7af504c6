package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * Parameters of the search suggestions request: the word typed so far, the store searched in and
 * the query type.
 */
public class SearchSuggestionsParams extends ApiParam {
    public String keyWord;
    public CategoryStoresParam storeInfo;
    public int queryType;

    public SearchSuggestionsParams(String keyWord, CategoryStoresParam storeInfo, int queryType) {
        this.keyWord = keyWord;
        this.storeInfo = storeInfo;
        this.queryType = queryType;
    }
}
