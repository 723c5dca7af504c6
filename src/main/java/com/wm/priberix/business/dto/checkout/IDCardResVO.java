/*
 * Fields only, no logic; IDCardVO holds one as realNameAuthenticationResVO.
 */
package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

/**
 * 实名认证表单的文字与已填内容
 */
public class IDCardResVO implements INoConfuse {
    public String namePlaceholder;
    public String idCardPlaceholder;
    public boolean isDisplaySubmitHint;
    public String title;
    public String prompt;
    public String nameLabel;
    public String idCardLabel;
    /**
     * Values already entered, unlike the label and placeholder texts above.
     */
    public String name;
    public String idCard;
}
