package com.wm.priberix.business.http.param;

import com.wm.priberix.business.http.api.ApiParam;

/**
 * Asks for a page of the wares under one life-record tag.
 */
public class TagWareListParam extends ApiParam {
    public String tagCode;

    public TagWareListParam(String tagCode, int pageNum) {
        this.tagCode = tagCode;
        this.pageNum = String.valueOf(pageNum);
    }
}
