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
    
    /**
     * amount is a String, unlike the int counters above, so parse it before doing arithmetic.
     */
    public String title;
    
    public List<CardInfo> cardList;
    
}
