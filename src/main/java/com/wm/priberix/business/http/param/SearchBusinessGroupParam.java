/*
 * Groups a vendor id and a store id with the businesses to check. Each SearchBusinessParam element
 * holds one business code and name.
 */
package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

import java.util.List;

/**
 * Asks which of a store's businesses search covers.
 */
public class SearchBusinessGroupParam extends ApiParam {
    public String venderId;
    public String storeId;
    /**
     * The caller's list is stored as given, without a copy, and null or empty lists are kept as
     * they are.
     */
    public List<SearchBusinessParam> businesses;

    public SearchBusinessGroupParam(String venderId, String storeId, List<SearchBusinessParam> businesses) {
        this.venderId = venderId;
        this.storeId = storeId;
        this.businesses = businesses;
    }
}
