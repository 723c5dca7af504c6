package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * A page of a card's trades, the page title and the total number of trades.
 */
public class CardTradeBean implements INoConfuse {
    public String title;
    public int total;
    public List<CardTradeDetailBean> tradeRecords;
}
