package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * WeChat's user info answer, under its own field names.
 */
public class WechatUserInfo implements INoConfuse {
    public String openid;
    public String unionid;
    public String nickname;
    public String sex;
    public String province;
    public String city;
    public String country;
    public String headimgurl;
}
