package com.wm.priberix.business.dto;

import com.wm.priberix.business.data.BasePo;

public class InvoiceDeliveryInfo extends BasePo {
    public String title;
    public String notice;
    public long fee;
    public boolean isChecked;
}
