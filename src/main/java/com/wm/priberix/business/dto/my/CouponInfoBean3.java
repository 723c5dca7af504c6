/*
 * Ad slot with image, name and target URL, each null until set.
 */
package com.wm.priberix.business.dto.my;

import com.wm.priberix.business.data.BasePo;

//我的卡包页-广告位
public class CouponInfoBean3 extends BasePo {
    public String imgUrl;
    public String name;
    public String url;
}
