package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;
import java.util.List;

/**
 * Fields as the callers read them.
 */
public class Bill implements INoConfuse, CheckoutModule {
    public String bills;
    public String subtotalPrice;
    public String brief;
    public List<String> remarkList;
    public int rank;

    @Override
    public int getMoudleRank() {
        return rank;
    }

    @Override
    public int getGroupType() {
        return Modules.MOUDLE_GROUP_TYPE_SMALLTIKET;
    }
}
