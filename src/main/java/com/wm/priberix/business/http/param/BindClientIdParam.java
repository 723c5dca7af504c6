package com.wm.priberix.business.http.param;

import com.wm.priberix.business.http.api.ApiParam;

/**
 * Binds the push client id to the signed-in user.
 */
public class BindClientIdParam extends ApiParam {
    public String clientId;

    public BindClientIdParam(String clientId) {
        this.clientId = clientId;
    }
}
