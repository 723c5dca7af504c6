/*
 * Describes one voting activity as plain public fields: its question and titles, the options with
 * their ballot counts, user comments, a status code, several time values, jackpot and points
 * amounts, and the current user's participation and flags.
 */
package com.wm.priberix.business.dto.homepage;

import com.priberix.android.INoConfuse;

import java.util.List;

public class VoteActivityPo implements INoConfuse {
    public String activityCode;
    /**
     * Each option carries its own ballot count and ratio; see VoteOptionInfo.
     */
    public List<VoteOptionInfo> options;
    public String question;
    public String mainTitle;
    public String subtitle;
    public String resource;
    public String periods;
    public int bettingAmount;
    public String winner;
    public boolean showOptionSupportCount;
    public String activityType;
    public String activityTypeContent; // the text shown for the activity type
    public int status; // 活动状态：1：进行中 2：等待开奖3：已开奖
    public String choice;
    public int commentCount;
    public long playTimes; // 参与人数
    public long countdownTime; // 倒计时时间戳
    /**
     * Kept apart from systemTime; neither value is derived from the other in this class.
     */
    public long currentTime;
    public long paidAmount; // 已投注金额
    public List<VoteCommentInfo> comments;
    public long systemTime; // 当前系统时间
    public String winnerRule; // 中奖规则
    public String winnerRuleContent; // 中奖规则文案
    public long userPlayTimes; // 用户参与次数
    public String jackpotFormat; // 奖池
    public String ruleUrl; // 投票规则
    public String postActivityUrl;// 弹框活动
    public boolean showAwardSituation; // 是否展示奖励情况
    public boolean canPlay;
    public boolean showOverVote; // 是否显示往期投票
    public long earnPoints;// 赠送都币
    /**
     * Numeric counterpart of the formatted jackpot string in jackpotFormat.
     */
    public long jackpot;// 奖池
    public long settlementTime;// 投票结算时间
}
