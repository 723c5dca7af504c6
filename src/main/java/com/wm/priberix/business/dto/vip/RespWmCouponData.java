/*
 * Each entry is a nested WmCouponInfo whose couponUsed string holds the status as text, not as a
 * flag, and whose rules come as a string array.
 */
package com.wm.priberix.business.dto.vip;

import com.priberix.framework.network.http.BasePo;

import java.util.List;

/**
 * 会员卡的优惠券列表
 */
public class RespWmCouponData extends BasePo {
    public List<WmCouponInfo> couponList;

    /**
     * 一张会员卡优惠券：状态（valid 可用，used 已用，expired 已过期）、标题、有效期和使用规则
     */
    public static class WmCouponInfo extends BasePo {
        public String couponUsed;
        public String couponTitle;
        public String couponStartTime;
        public String couponEndTime;
        public String[] conponRules;
    }
}
