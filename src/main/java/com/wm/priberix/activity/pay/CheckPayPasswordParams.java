/*
 * Carries a user id and an encrypted pay password for a pay-password check request.
 */
package com.wm.priberix.activity.pay;

import com.wm.priberix.util.http.ApiParam;

public class CheckPayPasswordParams extends ApiParam {
    public String encryptPwd;
    public String userId;

    public CheckPayPasswordParams(String userId, String encryptPwd) {
        this.userId = userId;
        this.encryptPwd = encryptPwd;
    }
}
