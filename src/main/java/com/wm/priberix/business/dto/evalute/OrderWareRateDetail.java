package com.wm.priberix.business.dto.evalute;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * One row of an order's evaluation result: the delivery/order rating, or (isWare) the list of
 * ware ratings.
 */
public class OrderWareRateDetail implements INoConfuse {
    public String title;
    public String headImgUrl;
    public String comment;
    public String normTagsStr;
    public int score;
    public List<String> attachments;
    public boolean isWare;
    public List<WareRate> wareRates;
}
