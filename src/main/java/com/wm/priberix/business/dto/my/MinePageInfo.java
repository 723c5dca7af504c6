/*
 * Aggregates the mine page response: layout modules of action buttons, floating buttons, user,
 * setting and vip info, and bottom rolling tips.
 */
package com.wm.priberix.business.dto.my;

import com.priberix.framework.network.http.BasePo;

import java.util.List;

public class MinePageInfo extends BasePo {
    // 操作按钮
    public List<AppLayoutModule> actionLayout;
    public List<AppSimpleBtn> floatLayout;// 右下键悬浮按钮
    public UserInfoVO userInfo;
    public SettingInfoVO settingInfo;
    public List<AppRollingTips> tips;// 底部提示信息
    public VipInfoVO vipInfo;
}
