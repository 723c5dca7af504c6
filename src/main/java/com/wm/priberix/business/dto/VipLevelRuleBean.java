package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * One vip level: its name and its range of growth points (an endPoint not above startPoint leaves
 * the range open); displayPoint is the text shown for it.
 */
public class VipLevelRuleBean implements INoConfuse {
    public String levelName;
    public int startPoint;
    public int endPoint;
    public String displayPoint;
}
