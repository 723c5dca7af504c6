/*
 * Carries the login id, as userid, in the pay password existence check request.
 */
package com.wm.priberix.activity.my;

import com.wm.priberix.util.http.ApiParam;

public class VerifyPayPasswordExistParams extends ApiParam {
    public String userid;

    public VerifyPayPasswordExistParams(String userId) {
        this.userid = userId;
    }
}
