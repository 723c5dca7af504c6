/*
 * Checkout receipt block holding the bill lines (Bills), the subtotal, the amount after
 * promotions, the freight parts, the promotion discount and the ware count. All money is in fen.
 * Modules places it by rank in the small-ticket group.
 */
package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * 结算页小票：账单明细与运费（金额单位分）
 */
public class Bill implements INoConfuse, CheckoutModule {
    public int rank;
    public List<Bills> bills;
    public long subtotalPrice;
    public String brief;
    public List<String> remarkList;
    public long afterPromotionPrice; // 促销后金额
    public long freightFee;
    public long initialFreightFee;
    public long overweightFreightFee;
    public long freightTotalDiscount;
    public int wareTotalNum;
    public long promotionPriceDisplay; // 促销优惠金额

    @Override
    public int getMoudleRank() {
        return rank;
    }

    @Override
    public int getGroupType() {
        return Modules.MOUDLE_GROUP_TYPE_SMALLTIKET;
    }
}
