/*
 * Holds the settings for a payment password dialog; anim and backOnLeft start false, and it can be
 * sent as an ApiParam or serialized.
 */
package com.wm.priberix.pages.pay.bean;

import com.priberix.framework.network.http.ApiParam;

import java.io.Serializable;

public class PayDialogParam extends ApiParam implements Serializable {
    public boolean anim = false;
    public boolean backOnLeft = false;
    public boolean popPwdSwitch;

    public String bankIcon;
    public String money;
    public String popText;
    public String popFeeText;
    public String popTitle;
    public String passwordType;

    public int from;

    /**
     * Sets the amount and the caller code, along with the fixed title text, password type "0" and
     * popPwdSwitch on; the other text fields stay null.
     */
    public PayDialogParam(String money, int from) {
        this.money = money;
        this.from = from;
        this.popTitle = "请输入小橙支付密码";
        this.passwordType = "0";
        this.popPwdSwitch = true;
    }
}
