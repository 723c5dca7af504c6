/*
 * Describes one ware in a purchase-limit notice by its sku, image, count and unit prices.
 */
package com.wm.priberix.business.dto.cart;

import com.priberix.android.INoConfuse;

public class ProLimitWareVO  implements INoConfuse {
    public String skuId;//商品编码

    public String imgUrl;//商品图片

    public int count;//购买数量

    public long unitOriginPrice; //单价

    public long unitDiscountPrice; //单独促销价
}
