/*
 * One ware in a virtual card discount list. typeDiscountsWare takes the IS_DISCOUNTS or
 * NO_DISCOUNTS values, and wareType takes the TYPE_ values.
 */
package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

//虚拟卡折扣商品详情
public class VirtualCardDiscountWareVO implements INoConfuse {

    /**
     * IS_DISCOUNTS is 0, so a typeDiscountsWare that was never set reads as discounted.
     */
    public static final int IS_DISCOUNTS = 0;
    public static final int NO_DISCOUNTS = 1;

    /**
     * The possible values are 1, 2 or 3. A wareType of 0 matches none of them.
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_DONATE = 2;      //赠品
    public static final int TYPE_EXCHANGE = 3;    //折换

    public long skuId;                  //商品sku
    public int typeDiscountsWare;       //落单页享受折扣／不享受折扣
    public int wareType;                //1-普通商品2-赠品
    public String wareName;             //商品名称
    public String imgUrl;               //商品图片
    public String discountText;         //折扣
}
