package com.wm.priberix.business.http.param;

import com.wm.priberix.business.http.api.ApiParam;

/**
 * Asks for a page of the life-record tags of one business type.
 */
public class TagListParams extends ApiParam {
    public String businessType;

    public TagListParams(int pageNum, String businessType) {
        this.pageNum = String.valueOf(pageNum);
        this.businessType = businessType;
    }
}
