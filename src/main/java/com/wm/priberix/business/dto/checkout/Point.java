/*
 * The points module. Usable points and their money value come with display texts and rule lines.
 * It reports WAREANDPAY, the same group as VendorCoupon and Wares.
 */
package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

import java.util.List;

public class Point implements INoConfuse, CheckoutModule {
    public int rank;
    public String moduleName;
    /**
     * Mirrors TradeRequest.needPoint, which sends the user's choice back.
     */
    public boolean needPoint;
    public long usablePoints;
    public long usablePointsTotalAmount;
    public String detailAmountText;
    public String totalAmountText;
    public String highLightContent;
    public String fullContent;
    public String pureFullContent;
    public List<String> rules;

    @Override
    public int getMoudleRank() {
        return rank;
    }

    @Override
    public int getGroupType() {
        return Modules.MOUDLE_GROUP_TYPE_WAREANDPAY;
    }
}
