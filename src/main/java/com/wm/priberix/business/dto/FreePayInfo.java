/*
 * Serializable entry used in the lists of FreePayBean, FreePayQueryBean and SettingInfoBean. It
 * holds int payWay and status codes, display texts, a name and logo, two colour strings and
 * forward and bank-add URLs.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.io.Serializable;

public class FreePayInfo implements INoConfuse, Serializable {
    public int payWay;
    public int status;
    public String title;
    public String subTitle;
    public String forwardUrl;
    public String thirdpayName;
    public String thirdpayLogo;
    public String backgroundColor;
    public String selectedColor;
    public String bankAddUrl;
}
