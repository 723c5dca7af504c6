package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * A button of the pay-result page: its text and colours, the URL it opens, the element id it is
 * tracked by, and whether the page closes when it is tapped.
 */
public class OrderAfterPayBtnVO implements INoConfuse {
    public String btnText;
    public String btnTextColor;
    public String btnBackgroundColor;
    public String btnUrl;
    public String btnElementId;
    public boolean destoryPage;
}
