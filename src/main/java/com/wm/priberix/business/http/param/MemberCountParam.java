package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * Asks for the praise count of one content (its key).
 */
public class MemberCountParam extends ApiParam {
    public String key;

    public MemberCountParam(String key) {
        this.key = key;
    }
}
