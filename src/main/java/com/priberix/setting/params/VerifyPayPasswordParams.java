package com.priberix.setting.params;

import com.priberix.framework.network.http.ApiParam;

/**
 * Asks the wallet whether the user has a pay password.
 */
public class VerifyPayPasswordParams extends ApiParam {
    public String loginId;

    public VerifyPayPasswordParams(String loginId) {
        this.loginId = loginId;
    }
}
