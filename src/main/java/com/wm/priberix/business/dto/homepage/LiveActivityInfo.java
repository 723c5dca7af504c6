/*
 * Live stream card data: the activity with its room, image entries for its wares, and a coupon
 * flag.
 */
package com.wm.priberix.business.dto.homepage;

import com.priberix.android.INoConfuse;

import java.util.List;

public class LiveActivityInfo implements INoConfuse {
    //"activity":{},  //活动信息
    //"skus":[{},{},{}] //商品信息
    //"isCoupon":true 是否存在优惠券
    public LiveInfo activity;
    public List<LiveWareInfo> skus;
    public boolean isCoupon;
}
