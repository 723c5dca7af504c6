/*
 * The payment method module. Its options are in items, and it sorts by rank under the PAYMENT
 * group.
 */
package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

import java.util.List;

public class Payment implements INoConfuse, CheckoutModule {
    public int rank;
    public String moduleName;
    public List<Items> items;

    @Override
    public int getMoudleRank() {
        return rank;
    }

    @Override
    public int getGroupType() {
        return Modules.MOUDLE_GROUP_TYPE_PAYMENT;
    }
}
