/*
 * The stock alert module. Its alert items sort by rank under the STOCKALERT group.
 */
package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

import java.util.List;

public class StockAlert implements INoConfuse, CheckoutModule {
    public int rank;
    public String moduleName;
    public List<AlertItemVO> items;

    @Override
    public int getMoudleRank() {
        return rank;
    }

    @Override
    public int getGroupType() {
        return Modules.MOUDLE_GROUP_TYPE_STOCKALERT;
    }
}
