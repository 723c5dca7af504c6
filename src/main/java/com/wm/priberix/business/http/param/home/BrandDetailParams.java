package com.wm.priberix.business.http.param.home;

import com.priberix.framework.network.http.ApiParam;

/**
 * Asks for the details of a brand house.
 */
public class BrandDetailParams extends ApiParam {
    public int brandHouseId;

    public BrandDetailParams(int brandHouseId) {
        this.brandHouseId = brandHouseId;
    }
}
