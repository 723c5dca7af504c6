package com.wm.priberix.pages.shopcart.orderconfirm.discounts.bean;

import com.priberix.framework.other.INoConfuse;

/**
 * @描述 具有折扣的样式，折扣文案 + 规则条文案 折扣优惠券实体
 */

public class DiscountsItemTipsOneBean implements INoConfuse {


    //折扣文案
    public String discount;

    //规则文案
    public String discountText;
}
