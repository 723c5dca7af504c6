package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * One points record: what it was, its time and points (as text), income 1 for points gained; for
 * points still usable, how many and when they expire.
 */
public class BonusPointsBean implements INoConfuse {
    public String tradeDesc;
    public String time;
    public String pointsStr;
    public int income;
    public int usablePoints;
    public String expireDateContent;
}
