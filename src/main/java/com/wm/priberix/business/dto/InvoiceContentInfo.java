package com.wm.priberix.business.dto;

import com.wm.priberix.business.data.BasePo;

/**
 * One invoice content choice (code and title); the one marked default is preselected.
 */
public class InvoiceContentInfo extends BasePo {
    public String title;
    public String code;
    public boolean isChecked;
    public boolean invoiceContentObjDefault;
    public String notice;
}
