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
    public boolean globalSelection;

    public SearchSuggestionsParams(String keyWord, CategoryStoresParam storeInfo, int queryType) {
        this.keyWord = keyWord;
        this.storeInfo = storeInfo;
        this.queryType = queryType;
    }

    /**
     * Suggestions for keyWord in the global selection, or in the current store when
     * globalSelection is false.
     */
    public SearchSuggestionsParams(String keyWord, boolean globalSelection) {
        this.keyWord = keyWord;
        this.globalSelection = globalSelection;
    }
}
