package com.wm.priberix.business.dto;

import com.priberix.framework.network.http.BasePo;

/**
 * An invoice content the user can choose (code and title), with its notice; isChecked marks the
 * chosen one.
 */
public class InvoiceContentInfo extends BasePo {
    // its code is the inherited BaseDto.code (gson refuses a second field of that name)
    public String title;
    public String notice;
    public boolean isChecked;
    public boolean invoiceContentObjDefault;
}
