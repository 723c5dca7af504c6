/*
 * Wraps the top-up records of the digital card in a BasePo answer.
 */
package com.wm.priberix.business.dto.cardbag;

import com.priberix.framework.network.http.BasePo;

import java.util.List;

/**
 * 数字美通卡充值记录
 */
public class MTDigitalChargeDetailBean extends BasePo {
    public List<CardChargeRecordItem> data;
}
