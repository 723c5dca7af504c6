/*
 * Gathers the welfares of one vip level under its name, as VipWealListBean entries.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * 会员等级的福利组
 */
public class VipWelfareGroupVO implements INoConfuse {
    public String levelName;
    public boolean userLevel; // 是否用户当前等级
    public List<VipWealListBean> configWelfareVOList;
}
