/*
 * Carries a phone, a password and a cid for a login request, each stored exactly as passed.
 */
package com.wm.priberix.util.http.param;

import com.wm.priberix.util.http.ApiParam;

public class LoginParams extends ApiParam {
    public String phone;
    public String pwd;
    public String cid;

    public LoginParams(String phone, String pwd, String cid) {
        this.phone = phone;
        this.pwd = pwd;
        this.cid = cid;
    }
}
