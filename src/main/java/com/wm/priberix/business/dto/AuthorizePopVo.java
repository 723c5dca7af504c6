package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * The authorisation pop-up of the member code page: title, text with the agreement's link, and
 * the two buttons with the links they open.
 */
public class AuthorizePopVo implements INoConfuse {
    private String title;
    private String content;
    private String agreementTitle;
    private String agreementUrl;
    private String cancelTitle;
    private String cancelUrl;
    private String agreeTitle;
    private String agreeUrl;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAgreementTitle() {
        return agreementTitle;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public String getCancelTitle() {
        return cancelTitle;
    }

    public String getCancelUrl() {
        return cancelUrl;
    }

    public String getAgreeTitle() {
        return agreeTitle;
    }

    public String getAgreeUrl() {
        return agreeUrl;
    }
}
