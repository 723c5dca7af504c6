/*
 * One suit offer: code, name, quantity cap, suit and original prices, availability flag, and its
 * member RewardSku list.
 */
package com.wm.priberix.waredetailapi.baseinfo;

import com.priberix.android.INoConfuse;

import java.util.List;

public class SuitGoodsVO implements INoConfuse {

    public String suitCode;
    public String suitName;
    public int maxSuitQty;
    public long suitPrice;
    public long suitOrigPrice;
    public boolean isAvailableBuy;
    public List<RewardSku> suitSkus;
}
