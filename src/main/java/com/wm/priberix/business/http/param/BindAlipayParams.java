package com.wm.priberix.business.http.param;

import com.wm.priberix.business.http.api.ApiParam;

/**
 * Binds an Alipay account (its user id and auth code) to the signed-in user, with the user's profile.
 */
public class BindAlipayParams extends ApiParam {
    public String authCode;
    public String alipayUserId;
    public String bindChannel;
    public String bindSource;
    public String headImgUrl;
    public String nickName;
    public String sex;
}
