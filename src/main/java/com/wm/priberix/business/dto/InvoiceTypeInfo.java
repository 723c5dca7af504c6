package com.wm.priberix.business.dto;

import com.wm.priberix.business.data.BasePo;

/**
 * One invoice type choice (electronic, paper, ...); the one marked default is preselected.
 */
public class InvoiceTypeInfo extends BasePo {
    public String code;
    public String title;
    public boolean invoiceCarrierDefault;
    public boolean isChecked;
    public String notice;
    public String tag;
}
