/*
 * Carries one identifier string, passed in as idString and stored as idAesStr.
 */
package com.wm.priberix.util.http.param;

import com.wm.priberix.util.http.ApiParam;

public class PromotionDetailParams extends ApiParam {

    public String idAesStr;

    public PromotionDetailParams(String idString) {
        this.idAesStr = idString;
    }
}
