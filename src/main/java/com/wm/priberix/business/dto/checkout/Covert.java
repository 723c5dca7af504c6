/*
 * Rebate module data: link, description and needCovert flag; getMoudleRank returns rank as is,
 * getGroupType always the wares-and-pay group.
 */
package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

/**
 * 返利模块
 */
public class Covert implements INoConfuse, CheckoutModule {
    public String url;
    public String covertDesc;
    public boolean needCovert;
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
