package com.wm.priberix.business.http.param;

import com.wm.priberix.business.http.api.ApiParam;

/**
 * Checks an SMS code sent to a phone for a purpose (type, such as "oldPhone").
 */
public class VerifyCodeParams extends ApiParam {
    public String mobile;
    public String type;
    public String smscode;

    public VerifyCodeParams(String mobile, String type, String smscode) {
        this.mobile = mobile;
        this.type = type;
        this.smscode = smscode;
    }
}
