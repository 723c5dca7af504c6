/*
 * Flat record. Because receiveStatus is an int, an absent value reads 0, matching neither 1 nor 2.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * 一项成长值奖励：可领取的成长值，是否可领，领取状态（1 待领取，2 已领取）及其文案、活动页
 */
public class VipGrowthRewardVO implements INoConfuse {
    public long rewardId;
    public int receiveAmount;
    public boolean allowReceive;
    public int receiveStatus;
    public String receiveText;
    public String activityUrl;
}
