/*
 * The order remark module. It holds the placeholder and the current value, and it shares the
 * REMARKINVOICE group used for remark and invoice.
 */
package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

public class Remark implements INoConfuse, CheckoutModule {
    public int rank;
    public String moduleName;
    public String placeholder;
    public String value;

    @Override
    public int getMoudleRank() {
        return rank;
    }

    @Override
    public int getGroupType() {
        return Modules.MOUDLE_GROUP_TYPE_REMARKINVOICE;
    }
}
