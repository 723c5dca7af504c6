/*
 * Request body for a password change, carrying the current password in pwd and the replacement in
 * newPwd.
 */
package com.wm.priberix.business.http.param;

import com.wm.priberix.business.http.api.ApiParam;

public class ChangePassParams extends ApiParam {
    public String pwd;
    public String newPwd;

    public ChangePassParams(String pwd, String newPwd) {
        this.pwd = pwd;
        this.newPwd = newPwd;
    }
}
