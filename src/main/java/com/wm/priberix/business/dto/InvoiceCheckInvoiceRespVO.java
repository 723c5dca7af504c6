package com.wm.priberix.business.dto;

import com.wm.priberix.business.data.BasePo;

public class InvoiceCheckInvoiceRespVO extends BasePo {
    public InvoiceCheckInvoiceVO checkInvoiceRespVO;
}
