package com.wm.priberix.business.http.param;

import com.wm.priberix.business.http.api.ApiParam;

/**
 * Asks for an after-sale application, by its number, to modify it.
 */
public class ModifyAfterSaleParam extends ApiParam {
    public String applyOrderNum;

    public ModifyAfterSaleParam(String applyOrderNum) {
        this.applyOrderNum = applyOrderNum;
    }
}
