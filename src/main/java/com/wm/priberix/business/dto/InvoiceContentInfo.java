package com.wm.priberix.business.dto;

import com.priberix.framework.network.http.BasePo;

/**
 * An invoice content the user can choose (code and title), with its notice; isChecked marks the
 * chosen one.
 */
public class InvoiceContentInfo extends BasePo {
    public String code;
    public String title;
    public String notice;
    public boolean isChecked;
    public boolean invoiceContentObjDefault;
}
