package com.wm.priberix.business.dto;

import com.wm.priberix.business.data.BasePo;

public class InvoiceTypeInfo extends BasePo {
    public String code;
    public String title;
    public boolean invoiceCarrierDefault;
    public boolean isChecked;
    public String notice;
    public String tag;
}
