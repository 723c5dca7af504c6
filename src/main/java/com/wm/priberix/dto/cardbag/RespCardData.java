/*
 * One page of the user's card list, with paging numbers, card count, total amount and title. It
 * also carries whether trade details and top-up are enabled, the account icon, and the page
 * addresses and text for trade details, top-up and binding.
 */
package com.wm.priberix.dto.cardbag;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * Description:卡列表
 */
public class RespCardData implements INoConfuse {
    
    //总页数
    public int totalPageNum;
    
    //页码
    public int nextPageNum;
    
    //金额
    public String amount;
    
    //卡总数
    public int cardNum;
    
    public String title;
    
    public List<CardInfo> cardList;

    //交易明细、充值是否可用：1 可用
    public int tradeEnabled;

    //账户头像
    public String accountIcon;

    //交易明细页地址
    public String tradeUrl;

    //充值页地址
    public String chargeUrl;

    //绑卡页地址
    public String bindUrl;

    //绑卡入口文案
    public String bindDesc;
    
}
