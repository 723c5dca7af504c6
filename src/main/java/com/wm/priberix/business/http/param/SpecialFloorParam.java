/*
 * API request parameter whose only added field is businessType, set once by the constructor from
 * its String argument.
 */
package com.wm.priberix.business.http.param;

import com.wm.priberix.business.http.api.ApiParam;

public class SpecialFloorParam extends ApiParam {
    //专题页楼层 businessType：专题：1,品牌：2
    public SpecialFloorParam(String businessType) {
        this.businessType = businessType;
    }
    public String businessType;
}
