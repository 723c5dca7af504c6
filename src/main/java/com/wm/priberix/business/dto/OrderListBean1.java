/*
 * Row data for a single ware in an order list: identifiers, name, count, prices, image and a
 * wareType code from the constants 1 to 3.
 */
package com.wm.priberix.business.dto;

import com.wm.priberix.business.data.BasePo;

public class OrderListBean1 extends BasePo {
    public static int WARETYPE_NORMAL = 1;
    public static int WARETYPE_ZENGPIN = 2;
    public static int WARETYPE_FUJIAN = 3;

    public String wareId;
    public String sku;
    public String wareName;
    public double wareCount;
    public long warePromotionPrice;
    public double warePrice;
    public String wareImg;
    public int wareType;
    public String versionDesc;

}
