package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * One page of the balance's trades, with the balance, the title-bar menu (text and link) and the
 * hint shown above the list.
 */
public class TradeBean implements INoConfuse {
    public String balanceTotal;
    public List<TradeDetailBean> records;
    public String menuTitle;
    public String menuForwardUrl;
    public String hint;
    public String hintNew;
}
