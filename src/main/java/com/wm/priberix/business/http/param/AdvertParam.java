package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * Asks for the advert of an advert slot (slotCode) in a store.
 */
public class AdvertParam extends ApiParam {
    public String venderId;
    public String storeId;
    public String slotCode;

    public AdvertParam(String venderId, String storeId, String slotCode) {
        this.venderId = venderId;
        this.storeId = storeId;
        this.slotCode = slotCode;
    }
}
