package com.wm.priberix.business.dto;

import com.priberix.framework.network.http.BasePo;

/**
 * An invoice type the user can choose (code and title), with its tag and notice; isChecked marks
 * the chosen one.
 */
public class InvoiceTypeInfo extends BasePo {
    public String code;
    public String title;
    public String tag;
    public String notice;
    public boolean isChecked;
    public boolean invoiceCarrierDefault;
}
