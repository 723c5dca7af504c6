/*
 * Carries a phone number and a type string for a verification-code request.
 */
package com.wm.priberix.util.http.param;

import com.wm.priberix.util.http.ApiParam;

public class GetCodeParams extends ApiParam{
    public String phone;
    public String type;

    public GetCodeParams(String phone, String type) {
        this.phone = phone;
        this.type = type;
    }
}
