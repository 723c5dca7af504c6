/*
 * One welfare of a vip level as its group lists it: the id, name, logo, badge, description and the
 * page it opens.
 */
package com.wm.priberix.business.dto;

import com.wm.priberix.business.data.BasePo;

/**
 * 会员权益：一项福利
 */
public class VipWealListBean extends BasePo {
    public String configWelfareId;
    public String name;
    public String logo;
    public String welfareBadge;
    public String welfareDescription;
    public String activityUrl;
    public int receiveStatus; // 1: 可领取, 4: 已领取
}
