package com.priberix.waredetailapi.extendinfo;

import com.priberix.android.INoConfuse;

/**
 * One ware inside a suit: its sku, name, picture, the price it counts for in the suit (fen) and
 * how many of it the suit holds.
 */
public class SuitWareVo implements INoConfuse {
    public String skuId;
    public String skuName;
    public String wareImgUrl;
    public long rewardPrice;
    public int rewardQty;
    public String storeId;
    public String venderId;
}
