package com.wm.priberix.business.dto;

import java.util.List;

import com.priberix.android.INoConfuse;

/**
 * The after-pay lottery task: its title and rules, the prizes, the awards drawn and the toast shown.
 */
public class LotteryInfoVo implements INoConfuse {
    public String taskTitle;
    public String taskRuleUrl;
    public List<Prize> prizeList;
    public List<Integer> awardInfo;
    public String awardToast;
    public String taskId;
}
