package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * Asks for a verification code sent to the phone for a scene (login, bind phone, ...); code is the
 * picture code when the server asked for one, voice asks for a voice call instead of a message.
 */
public class GetCodeParams extends ApiParam {
    public String phone;
    public String type;
    public String code;
    public boolean voice;
    public String businessToken;

    public GetCodeParams(String phone, String type) {
        this.phone = phone;
        this.type = type;
    }

    /**
     * The older sign-in page's form: scene first, and the business token of the code sent before
     * (a resend, or the picture code's confirm) instead of the picture code.
     */
    public GetCodeParams(String type, String phone, String businessToken) {
        this.type = type;
        this.phone = phone;
        this.businessToken = businessToken;
    }

    public GetCodeParams(String phone, String type, String code, boolean voice) {
        this.phone = phone;
        this.type = type;
        this.code = code;
        this.voice = voice;
    }
}
