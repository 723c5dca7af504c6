package com.wm.priberix.pages.shopcart.orderconfirm.discounts.bean;

import com.priberix.framework.other.INoConfuse;

/**
 * @描述 无折扣的样式，反馈文案 折扣优惠实体
 */

public class DiscountsItemTipsTwoBean implements INoConfuse {


    //规则反馈文案
    public String tips;
}
