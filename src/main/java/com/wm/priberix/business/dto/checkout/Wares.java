/*
 * The ware list module. It holds the WareVO lines and totals, sorts by rank and reports the
 * WAREANDPAY group.
 */
package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * 商品清单
 */
public class Wares implements INoConfuse, CheckoutModule {
    public int rank;
    public String moduleName;
    /**
     * sum, totalCount and totalWeight arrive as fields. Nothing here works them out from wares.
     */
    public int sum;
    public List<WareVO> wares;
    public int totalCount;
    public double totalWeight;

    @Override
    public int getMoudleRank() {
        return rank;
    }

    @Override
    public int getGroupType() {
        return Modules.MOUDLE_GROUP_TYPE_WAREANDPAY;
    }
}
