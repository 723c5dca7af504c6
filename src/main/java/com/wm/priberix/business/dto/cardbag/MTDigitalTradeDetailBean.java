/*
 * One page of digital card trades, with total giving the record count across all pages.
 */
package com.wm.priberix.business.dto.cardbag;

import com.priberix.framework.network.http.BasePo;

import java.util.List;

/**
 * 数字美通卡交易明细：一页记录与记录总数
 */
public class MTDigitalTradeDetailBean extends BasePo {
    public List<CardTradeRecordItem> records;
    public int total;
}
