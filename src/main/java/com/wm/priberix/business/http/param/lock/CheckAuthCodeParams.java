/*
 * Request body for validating a verification code against a phone number, holding just those two
 * strings.
 */
package com.wm.priberix.business.http.param.lock;

import com.wm.priberix.business.http.api.ApiParam;

/**
 * 校验验证码
 */
public class CheckAuthCodeParams extends ApiParam {

    public String phone;
    public String authCode;

    public CheckAuthCodeParams(String phone, String authCode) {
        this.phone = phone;
        this.authCode = authCode;
    }

}
