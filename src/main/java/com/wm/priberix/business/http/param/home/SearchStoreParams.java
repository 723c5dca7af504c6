package com.wm.priberix.business.http.param.home;

import com.priberix.framework.network.http.ApiParam;

/**
 * Searches the offline stores by a name pattern (at least 2 characters).
 */
public class SearchStoreParams extends ApiParam {
    public String pattern;

    public SearchStoreParams(String pattern) {
        this.pattern = pattern;
    }
}
