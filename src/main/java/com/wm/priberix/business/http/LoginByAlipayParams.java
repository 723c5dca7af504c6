/*
 * Holds an Alipay user id and access token, both set by the only constructor, as login parameters
 * extending BaseLoginParams.
 */
package com.wm.priberix.business.http;

import com.wm.priberix.business.http.param.BaseLoginParams;

public class LoginByAlipayParams extends BaseLoginParams {

    public String alipayUserId;
    public String accessToken;

    public LoginByAlipayParams(String alipayUserId, String accessToken) {
        this.alipayUserId = alipayUserId;
        this.accessToken = accessToken;
    }
}
