package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * WeChat's OAuth token answer, under its own field names.
 */
public class WechatAccessToken implements INoConfuse {
    public String access_token;
    public String expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;
}
