package com.priberix.mine.response.bonuspoint;

import com.priberix.android.INoConfuse;
import com.wm.priberix.business.dto.VipGrowthDetailList;

/**
 * The growth-value list's answer: the help link and its text for the title menu, and the growth records.
 */
public class VipGrowthListDto implements INoConfuse {
    public String helpUrl;
    public String helpText;
    public VipGrowthDetailList growthDetailList;
}
