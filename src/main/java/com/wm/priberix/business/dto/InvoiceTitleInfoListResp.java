package com.wm.priberix.business.dto;

import java.util.List;

import com.wm.priberix.business.data.BasePo;

/**
 * The company invoice titles the user saved before.
 */
public class InvoiceTitleInfoListResp extends BasePo {
    public List<InvoiceTitleVo> invoiceTitleInfoList;
}
