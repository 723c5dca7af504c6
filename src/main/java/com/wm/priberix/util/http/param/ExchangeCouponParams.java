/*
 * Carries a code and a nick name as an ApiParam, and the constructor always sets channel to the
 * string "2".
 */
package com.wm.priberix.util.http.param;

import com.wm.priberix.util.http.ApiParam;

public class ExchangeCouponParams extends ApiParam {
	public String code;
	public String nickName;
	public String channel;


	public ExchangeCouponParams(String code, String nickName){
		this.channel = "2";
		this.code = code;
		this.nickName = nickName;
	}
}
