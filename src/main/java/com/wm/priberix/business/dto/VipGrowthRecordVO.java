package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * One growth-value record: what it was for, its time, the points as text and their colour.
 */
public class VipGrowthRecordVO implements INoConfuse {
    public String businessDesc;
    public String time;
    public String amountColor;
    private String pointStr;

    public String getPointStr() {
        return pointStr;
    }
}
