package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * A fresh-trial activity (FreshActUrls.actDetailUrl) as DMFreshTrialDetailPage shows it: the ware
 * and its prices in fen, the claim limit and sold share, the buy button's text and status
 * (1 buyable), the time left in ms, the claiming store, the rules and the pictures.
 */
public class FreshTrialActivityVO implements INoConfuse {
    public String actId;
    public String wareName;
    public long warePrice;
    public long showWarePrice;
    public long limitCount;
    public double saleRate;
    public String buyBtnContent;
    public int buyBtnStatus;
    public String buyTipContent;
    public long remainEndTime;
    public String storeLogo;
    public String storeName;
    public String storeAddress;
    public String actTimeContent;
    public String rulePicUrl;
    public String ruleUrl;
    public List<String> wareImgList;
    public List<String> wareDescriptionImgList;
}
