/*
 * Carries a new phone number together with its verification code.
 */
package com.wm.priberix.util.http.param;

import com.wm.priberix.util.http.ApiParam;

public class ChangePhoneParams extends ApiParam {
    public String phone;

    public String authCode;
    /**
     * The autoCode argument is stored in the authCode field.
     */
    public ChangePhoneParams(String phone, String autoCode) {
        this.phone = phone;
        this.authCode = autoCode;
    }
}
