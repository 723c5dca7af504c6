package com.wm.priberix.business.dto.addon;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * How far the cart is from the add-on target: templet is the tip text with a placeholder per
 * value in contents, reach tells whether the target is met, displayMainPrice is the cart total.
 * Trade-up promotions also carry the goods offered (goodVO) and whether one is chosen.
 */
public class AddOnItemProcessResult implements INoConfuse {
    public String templet;
    public List<String> contents;
    public boolean reach;
    public String displayMainPrice;
    public int promotionSubType;
    public String tradeStatusDesc;
    public boolean hasSelectedTradeSku;
    public GoodVOBean goodVO;
}
