package com.priberix.live.zhibo.bean;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * A ware of the live shopping bag. Prices are strings as received. sell tells whether the ware can
 * be sold in the user's store (else supportDesc says why); wareStatus uses the app's ware codes:
 * 0 normal, 1 not sellable, 2 sellable, 3 deleted.
 */
public class PromotionDto implements INoConfuse {
    public String sku;
    public String storeId;
    public String venderId;
    public String name;
    public String imgUrl;
    public List<String> cornerSign;
    public String timeStamp;
    public String promotionPrice;
    public String price;
    public int sort;
    public boolean hot;
    public boolean sell;
    public int wareStatus;
    public String wareStatusDesc;
    public String supportDesc;
    public List<PromotionDetail> promotionList;

    /** Not sellable or deleted. */
    public boolean isInvalid() {
        return wareStatus == 1 || wareStatus == 3;
    }
}
