package com.wm.priberix.business.dto;

import com.wm.priberix.business.data.BasePo;

/**
 * A saved company invoice title with its tax number.
 */
public class InvoiceTitleVo extends BasePo {
    public String title;
    public String taxNo;
}
