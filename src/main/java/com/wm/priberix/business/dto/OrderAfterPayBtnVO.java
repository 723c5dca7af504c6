package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * A button of the pages after pay: text, colors, where it goes and whether the page closes.
 */
public class OrderAfterPayBtnVO implements INoConfuse {
    public String btnUrl;
    public String btnText;
    public String btnTextColor;
    public String btnBackgroundColor;
    public String btnElementId;
    public boolean destoryPage;
}
