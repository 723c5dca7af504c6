/*
 * Holds the image, link and text of an ad shown with the coupon list.
 */
package com.wm.priberix.business.dto.my;

import com.priberix.framework.network.http.BasePo;

public class CouponInfoAd extends BasePo{

    public String imgUrl;
    public String url; // 跳转url
    public String name; // 优惠券列表页面上广告的文本
}
