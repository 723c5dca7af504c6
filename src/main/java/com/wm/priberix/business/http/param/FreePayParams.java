/*
 * Request body naming a store and a vendor by page ids; fromAutoCharge stays null after
 * construction, so Gson omits it unless it is set.
 */
package com.wm.priberix.business.http.param;

import com.wm.priberix.business.http.api.ApiParam;

public class FreePayParams extends ApiParam {
    public String pageStoreId;//店铺id
    public String pageVenderId;//供应商id
    public String fromAutoCharge;

    public FreePayParams(String pageStoreId, String pageVenderId) {
        this.pageStoreId = pageStoreId;
        this.pageVenderId = pageVenderId;
    }
}
