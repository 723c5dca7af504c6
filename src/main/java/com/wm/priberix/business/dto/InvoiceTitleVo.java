package com.wm.priberix.business.dto;

import com.priberix.framework.network.http.BasePo;

/**
 * A company invoice title the user saved: the company name and its tax number.
 */
public class InvoiceTitleVo extends BasePo {
    public String title;
    public String taxNo;
}
