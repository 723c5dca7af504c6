/*
 * Holds one ware entry: name, image, link, and price, discount and stock as strings, plus numeric
 * sku and sku type values and a list of corner sign strings.
 */
package com.wm.priberix.business.dto.homepage;

import com.priberix.android.INoConfuse;

import java.util.List;

public class VerticalKillWareInfo implements INoConfuse {
    public String discount;
    public String imgUrl;
    public String name;
    public String price;
    public String promotionPrice;
    public long sku;
    public long skuType;
    public String stock;
    public String url;
    public List<String> cornerSign;
}
