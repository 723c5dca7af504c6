/*
 * Identifies a store and its vendor for an announcement request. The constructor takes storeId
 * before venderId.
 */
package com.wm.priberix.business.http.param.home;

import com.priberix.framework.network.http.ApiParam;

public class StoreAnnouncementParams extends ApiParam {
    public String storeId;
    //商家id
    public String venderId;

    public StoreAnnouncementParams(String storeId, String venderId) {
        this.storeId = storeId;
        this.venderId = venderId;
    }
}
