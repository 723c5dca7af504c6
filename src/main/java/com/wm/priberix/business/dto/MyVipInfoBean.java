/*
 * Gathers everything the my-membership page draws in one answer, inheriting the response envelope
 * from BasePo.
 */
package com.wm.priberix.business.dto;

import com.priberix.framework.network.http.BasePo;
import com.wm.priberix.business.dto.cardbag.RespHeadIcon;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的会员页：会员等级、成长值、积分，以及轮播、成长奖励、会员福利和会员任务
 */
public class MyVipInfoBean extends BasePo {
    public String userImg;
    public int level;
    public String levelName;
    // 成长值
    public int experience;
    /**
     * Link opened to explain the growth value.
     */
    public String experienceDescUrl;
    /**
     * Level rules the growth value is shown against.
     */
    public ArrayList<VipLevelRuleBean> experienceRule;
    // 积分
    public int score;
    public String scoreImg;
    // 权益说明页
    public String rulePath;
    /**
     * Banner images reuse the card bag's head-icon type.
     */
    public List<RespHeadIcon> memberBannerImgs;
    public ArrayList<VipGrowthRewardVO> userGrowthRewards;
    public ArrayList<VipWelfareGroupVO> welfareGroup;
    public List<UserTaskInfoBean> userTaskInfo;
}
