/*
 * A task carries its list of rewards, each reward held in the nested RewardItemInfo type.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * 一项会员任务：名称、奖励、按钮文案、跳转地址和完成状态（0 未完成）
 */
public class UserTaskInfoBean implements INoConfuse {
    public String taskName;
    public List<RewardItemInfo> rewardItemInfos;
    public String buttonText;
    public String jumpUrl;
    /**
     * This is an int, so a missing value reads as 0, the same as not finished.
     */
    public int taskStatus;

    /**
     * 任务奖励：名称、文字颜色、图标
     */
    public static class RewardItemInfo implements INoConfuse {
        public String rewardName;
        public String rewardColor;
        public String rewardImg;
    }
}
