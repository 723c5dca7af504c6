package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * Asks whether the user has set a pay password (wellet/aIsExist), by the user's login id.
 */
public class VerifyPayPasswordExistParams extends ApiParam {
    public String userid;

    public VerifyPayPasswordExistParams(String userId) {
        this.userid = userId;
    }
}
