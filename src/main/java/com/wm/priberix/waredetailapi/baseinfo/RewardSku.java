/*
 * One SKU with its prices, quantity, image and corner-sign labels; GiftGoods and SuitGoodsVO both
 * hold lists of it.
 */
package com.wm.priberix.waredetailapi.baseinfo;

import com.priberix.android.INoConfuse;

import java.util.List;

public class RewardSku implements INoConfuse {
    public String venderId;
    public String skuId;
    public String skuName;
    public String storeId;
    public String skuType;
    public long marketPrice;
    public long rewardPrice;
    public long origPrice;
    public int rewardQty;
    public String imgUrl;
    public List<String> cornerSigns;
}
