package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * Asks whether the user follows the pop store.
 */
public class PopFollowStateParams extends ApiParam {
    public String storeId;

    public PopFollowStateParams(String storeId) {
        this.storeId = storeId;
    }
}
