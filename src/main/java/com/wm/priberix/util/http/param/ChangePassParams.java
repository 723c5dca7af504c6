/*
 * Carries the current password as pwd and the replacement as newPwd, which the constructor takes
 * in that order.
 */
package com.wm.priberix.util.http.param;

import com.wm.priberix.util.http.ApiParam;

public class ChangePassParams extends ApiParam {
    public String pwd;
    public String newPwd;

    public ChangePassParams(String pwd, String newpwd) {
        this.pwd = pwd;
        this.newPwd = newpwd;
    }
}
