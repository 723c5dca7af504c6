package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * A business of a store that search covers: its code and name.
 */
public class SearchBusinessParam extends ApiParam {
    public int businessCode;
    public String name;

    public SearchBusinessParam(int businessCode, String name) {
        this.businessCode = businessCode;
        this.name = name;
    }
}
