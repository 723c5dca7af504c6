package com.wm.priberix.business.dto;

import com.wm.priberix.business.data.BasePo;

/**
 * Answer of the invoice check.
 */
public class InvoiceCheckInvoiceRespVO extends BasePo {
    public InvoiceCheckInvoiceVO checkInvoiceRespVO;
}
