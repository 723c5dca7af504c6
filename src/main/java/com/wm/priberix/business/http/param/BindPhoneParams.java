package com.wm.priberix.business.http.param;

/**
 * Binds a phone number (checked by its SMS code) to a WeChat or Alipay sign-in, with that account's profile.
 */
public class BindPhoneParams extends BaseLoginParams {
    public String phone;
    public String authCode;
    public String cid;
    public String sex;
    public String nickName;
    public String headImgUrl;
    public String openId;
    public String unionId;
    public String alipayUserId;
    public String alipayAuthCode;
}
