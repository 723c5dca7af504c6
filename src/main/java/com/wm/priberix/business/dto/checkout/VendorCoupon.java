/*
 * The vendor coupon module. Its amount is held as text, and it reports WAREANDPAY, the same group
 * as Point and Wares.
 */
package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

public class VendorCoupon implements INoConfuse, CheckoutModule {
    public int rank;
    public String moduleName;
    public String name;
    public String desc;
    public String venderCouponAmount;
    public String totalAmountText;

    @Override
    public int getMoudleRank() {
        return rank;
    }

    @Override
    public int getGroupType() {
        return Modules.MOUDLE_GROUP_TYPE_WAREANDPAY;
    }
}
