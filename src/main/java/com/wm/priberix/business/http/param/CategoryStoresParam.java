package com.wm.priberix.business.http.param;

import com.wm.priberix.business.http.api.ApiParam;

/**
 * A store whose categories or wares are asked for: the vender and store ids, the business code
 * of the tab, and the tab's name.
 */
public class CategoryStoresParam extends ApiParam {
    public String venderId;
    public String storeId;
    public int businessCode;
    public String name;
    public String bgImgUrl;
    public boolean defaultChosed;
    public boolean showTrack;

    public CategoryStoresParam(String venderId, String storeId, int businessCode, String name, String bgImgUrl) {
        this.venderId = venderId;
        this.storeId = storeId;
        this.businessCode = businessCode;
        this.name = name;
        this.bgImgUrl = bgImgUrl;
    }
}
