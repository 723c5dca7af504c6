package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

public class OrderAfterPayBtnVO implements INoConfuse {
    public String btnUrl;
    public String btnText;
    public String btnTextColor;
    public String btnBackgroundColor;
    public String btnElementId;
    public boolean destoryPage;
}
