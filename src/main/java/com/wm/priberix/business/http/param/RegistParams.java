/*
 * Request body for registration; the constructor takes phone, password, verification code and cid
 * in that order and stores each in its same-named field.
 */
package com.wm.priberix.business.http.param;

import com.wm.priberix.business.http.api.ApiParam;

public class RegistParams extends ApiParam {

    public String phone;
    public String pwd;
    public String authCode;
    public String cid;

    public RegistParams(String phone, String pwd, String authCode, String cid) {
        this.authCode = authCode;
        this.phone = phone;
        this.pwd = pwd;
        this.cid = cid;
    }
}
