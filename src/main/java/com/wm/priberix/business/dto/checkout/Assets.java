/*
 * Checkout block for paying with balance, store card and virtual card, with amounts in fen. It
 * reports rank for ordering and joins the ware-and-pay group.
 */
package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

/**
 * 虚拟资产：余额、卡与虚拟卡的抵扣（金额单位分）
 */
public class Assets implements INoConfuse, CheckoutModule {
    public int rank;
    public String name;
    public boolean needAssets; // 是否使用虚拟资产
    public long balanceAmount;
    public long priberixCardAmount;
    public long virtualCardAmount;
    public String totalAmountText;
    public String detailAmountText;
    public String assetsDiscountAmountText;
    public VirtualCardDiscountInfoVO virtualCardDiscountInfoVO;

    @Override
    public int getMoudleRank() {
        return rank;
    }

    @Override
    public int getGroupType() {
        // Card reports the same group, so Modules puts the two blocks together.
        return Modules.MOUDLE_GROUP_TYPE_WAREANDPAY;
    }
}
