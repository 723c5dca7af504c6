package com.wm.priberix.business.dto;

import com.wm.priberix.business.data.BasePo;

public class InvoiceTitleVo extends BasePo {
    public String title;
    public String taxNo;
}
