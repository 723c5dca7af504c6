/*
 * The on-time insurance module. It sorts by rank and reports the ONTIMEINSURANCE group, and the
 * display data sits in onTimeInsuranceVO.
 */
package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

public class OnTimeInsurance implements INoConfuse, CheckoutModule {
    public int rank;
    public String moduleName;
    public OnTimeInsuranceVO onTimeInsuranceVO; // 准时保


    @Override
    public int getMoudleRank() {
        return rank;
    }

    @Override
    public int getGroupType() {
        return Modules.MOUDLE_GROUP_TYPE_ONTIMEINSURANCE;
    }
}
