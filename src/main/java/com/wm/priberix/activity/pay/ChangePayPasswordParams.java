/*
 * Carries a user id, the old pay password and two entries of the new one as public fields, set in
 * a single constructor, for a pay-password change request.
 */
package com.wm.priberix.activity.pay;

import com.wm.priberix.util.http.ApiParam;

public class ChangePayPasswordParams extends ApiParam {
    public String oldPassword;
    public String password;
    public String secPassword;
    public String userId;

    public ChangePayPasswordParams(String userId, String password, String secPassword, String oldPassword) {
        this.userId = userId;
        this.password = password;
        this.secPassword = secPassword;
        this.oldPassword = oldPassword;
    }
}
