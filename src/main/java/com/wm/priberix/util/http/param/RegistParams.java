/*
 * Carries a phone, a password and a verification code for registration. The constructor order is
 * phone, pwd, authCode, unlike the field order.
 */
package com.wm.priberix.util.http.param;

import com.wm.priberix.util.http.ApiParam;

public class RegistParams extends ApiParam {
    public String authCode;
    public String phone;
    public String pwd;

    public RegistParams(String phone, String pwd, String authCode) {
        this.authCode = authCode;
        this.phone = phone;
        this.pwd = pwd;
    }
}
