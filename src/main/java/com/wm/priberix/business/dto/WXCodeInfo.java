package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * The WeChat official-account card: title, subtitle, text and the QR image.
 */
public class WXCodeInfo implements INoConfuse {
    public String title;
    public String subTitle;
    public String content;
    public String img;
}
