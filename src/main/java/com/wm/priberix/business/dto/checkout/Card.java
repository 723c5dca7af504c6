/*
 * Card-and-coupon block that carries only its rank and joins the ware-and-pay group Assets also
 * uses.
 */
package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

/**
 * 卡券模块
 */
public class Card implements INoConfuse, CheckoutModule {
    public int rank;

    @Override
    public int getMoudleRank() {
        return rank;
    }

    @Override
    public int getGroupType() {
        return Modules.MOUDLE_GROUP_TYPE_WAREANDPAY;
    }
}
