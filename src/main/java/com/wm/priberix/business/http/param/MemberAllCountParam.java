package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * Asks for the counts of several contents; keys holds their keys joined in one string.
 */
public class MemberAllCountParam extends ApiParam {
    public String keys;

    public MemberAllCountParam(String keys) {
        this.keys = keys;
    }
}
