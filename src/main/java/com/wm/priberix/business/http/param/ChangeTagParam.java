package com.wm.priberix.business.http.param;

import com.wm.priberix.business.http.api.ApiParam;

/**
 * Adds (type 1) or cancels (type 2) a life-record tag for the user.
 */
public class ChangeTagParam extends ApiParam {
    public int type;
    public String tagCode;

    public ChangeTagParam(int type, String tagCode) {
        this.type = type;
        this.tagCode = tagCode;
    }
}
