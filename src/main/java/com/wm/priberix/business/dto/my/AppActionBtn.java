/*
 * Describes one configurable action button: a key, a numeric value and its type, image, text,
 * description, action target, background, image aspect ratio and red dot flag.
 */
package com.wm.priberix.business.dto.my;

import com.priberix.android.INoConfuse;

public class AppActionBtn implements INoConfuse {
    public String key;
    public long value;

    public String valueType;//typeString Cash现金余额  Points都币

    public String image;

    public String topText; //字符串型的value

    public String label;
    public String desc; // 底部描述文案

    public String action; // action标识(跳转) deeplink或者路由名称;search搜索，share分享，sns订单，yhy云货仓，groupon1分团购，groupCoupon团购券，xs闲时套餐，

    public String background;

    /**
     * For a 200 by 100 image this holds 2.0.
     */
    public float ratio;//图片宽高比

    public boolean redDot;
}
