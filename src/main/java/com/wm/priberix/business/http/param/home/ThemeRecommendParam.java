package com.wm.priberix.business.http.param.home;

import com.priberix.framework.network.http.ApiParam;

/**
 * Asks for the themes of a store's business; location is the floor's position limit (0 on the theme
 * page).
 */
public class ThemeRecommendParam extends ApiParam {
    public String storeId;
    public String venderId;
    public int businessCode;
    public int location;

    public ThemeRecommendParam(String storeId, String venderId, int businessCode, int location) {
        this.storeId = storeId;
        this.venderId = venderId;
        this.businessCode = businessCode;
        this.location = location;
    }
}
