/*
 * Data holder pairing a gift quantity limit with the list of selectable gift RewardSku entries.
 */
package com.wm.priberix.waredetailapi.baseinfo;

import com.priberix.android.INoConfuse;

import java.util.List;

public class GiftGoods implements INoConfuse {
    public int maxGiftQty;
    public List<RewardSku> optGiftSkus;
}
