package com.wm.priberix.activity.pay;

import com.wm.priberix.util.http.ApiParam;

/**
 * Setting the pay password (wellet/aAddPwd): the new password twice, the login password, and for
 * a password found again the phone and its SMS code; flag 1 sets it for the first time, 2 after
 * finding it.
 */
public class SetPayPasswordParams extends ApiParam {
    public String userId;
    public String password;
    public String secPassword;
    public String loginPassword;
    public String phone;
    public String phoneCode;
    public String flag;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSecPassword(String secPassword) {
        this.secPassword = secPassword;
    }

    public void setLoginPassword(String loginPassword) {
        this.loginPassword = loginPassword;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
