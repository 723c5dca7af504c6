/*
 * Holds the phone and SMS code sign-in request; the constructor sets four fields, while authorized
 * and instanceCode stay false and null until the caller assigns them.
 */
package com.wm.priberix.business.http.param;

/**
 * Sign-in by phone and SMS code.
 */
public class LoginPhoneParams extends BaseLoginParams {
    public String mobile;
    public String smscode;
    public String cid;
    public String identifyKey;
    public boolean authorized;
    public String instanceCode;

    public LoginPhoneParams(String mobile, String smscode, String cid, String identifyKey) {
        this.mobile = mobile;
        this.smscode = smscode;
        this.cid = cid;
        this.identifyKey = identifyKey;
    }
}
