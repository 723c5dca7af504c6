/*
 * The coupon section's data: usable coupons, claimable batches and rotating header labels.
 */
package com.wm.priberix.waredetailapi.extendinfo;

import com.priberix.android.INoConfuse;

import java.util.List;

public class WareCouponInfoVO  implements INoConfuse{
    // 可用券
    public List<WareCoupCouponVO> usableCouponList;
    // 领券中心的活动列表

    public List<WareBatchInfo> batchInfoList;
    //优惠券头部标签轮播
    public List<String> couponLabelList;
}
