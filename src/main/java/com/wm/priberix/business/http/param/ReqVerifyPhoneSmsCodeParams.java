/*
 * Request body for checking an SMS verification code, pairing the phone number with the code to
 * verify.
 */
package com.wm.priberix.business.http.param;

import com.wm.priberix.business.http.api.ApiParam;

/**
 * 手机短信验证码校验
 */
public class ReqVerifyPhoneSmsCodeParams extends ApiParam {

    public String phone;
    public String phoneCode;

    public ReqVerifyPhoneSmsCodeParams(String phone, String phoneCode) {
        this.phone = phone;
        this.phoneCode = phoneCode;
    }
}
