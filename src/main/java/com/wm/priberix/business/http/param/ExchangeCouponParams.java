/*
 * Request body for redeeming a coupon code under a nickname; channel is "2" unless a caller
 * reassigns it afterwards.
 */
package com.wm.priberix.business.http.param;

import com.wm.priberix.business.http.api.ApiParam;

public class ExchangeCouponParams extends ApiParam {
    public String code;
    public String channel = "2";
    public String nickName;

    public ExchangeCouponParams(String code, String nickName) {
        this.code = code;
        this.nickName = nickName;
    }
}
