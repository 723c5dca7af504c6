package com.wm.priberix.business.http.param;

/**
 * Password (or one-key) sign-in. isOneKey is 1 for a sign-in that is not by phone number.
 */
public class LoginParams extends BaseLoginParams {
    public String phone;
    public String password;
    public String cid;
    public int gtVerifyStyle;
    public String instance;
    public int isOneKey;

    public LoginParams(String phone, String password, String cid, int gtVerifyStyle, String instance, int isOneKey) {
        this.phone = phone;
        this.password = password;
        this.cid = cid;
        this.gtVerifyStyle = gtVerifyStyle;
        this.instance = instance;
        this.isOneKey = isOneKey;
    }
}
