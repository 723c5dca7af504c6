package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * Parameters of the popular search words request: the store searched in and the query type.
 */
public class SearchPopularParams extends ApiParam {
    public CategoryStoresParam storeInfo;
    public int queryType;
    public boolean globalSelection;

    public SearchPopularParams(CategoryStoresParam storeInfo, int queryType) {
        this.storeInfo = storeInfo;
        this.queryType = queryType;
    }

    /**
     * The words of the global selection, or of the current store when globalSelection is false.
     */
    public SearchPopularParams(boolean globalSelection) {
        this.globalSelection = globalSelection;
    }
}
