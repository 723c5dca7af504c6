/*
 * Carries a phone number and a phone code, both set by the constructor.
 */
package com.wm.priberix.util.http.param;

import com.wm.priberix.util.http.ApiParam;

public class ReqVerifyPhoneSmsCodeParams extends ApiParam {
	public String phone;
	public String phoneCode;
	public ReqVerifyPhoneSmsCodeParams(String phone, String phoneCode){
		this.phone = phone;
		this.phoneCode = phoneCode;
	}

}
