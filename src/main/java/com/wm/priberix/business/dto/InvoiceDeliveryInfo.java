package com.wm.priberix.business.dto;

import com.wm.priberix.business.data.BasePo;

/**
 * One way an invoice is delivered; fee is in fen.
 */
public class InvoiceDeliveryInfo extends BasePo {
    public String title;
    public String notice;
    public long fee;
    public boolean isChecked;
}
