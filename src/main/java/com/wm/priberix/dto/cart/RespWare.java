/*
 * One ware in a cart response: product details, original and promotion prices, stock, its own
 * promotions, and editCount, isEditChecked and isEditCountChanged, which sit beside count and
 * checked.
 */
package com.wm.priberix.dto.cart;

import java.util.List;

/*
 * 购物车接口Response Bean对应商品Ware
 */
public class RespWare{
    public String sku;
    public String barCode;
    public String name;
    public String subName;
    public double weight;
    public int count;
    public double originalPrice;
    public double promotionPrice;
    public int priceChange;
    public String imgUrl;
    public int status;
    public long vendorId;
    public boolean checked;
    @Deprecated
    public boolean oos;
    public int stock;
    public List<RespWarePromotion> promotions;

    public long categoryId;

    // 记录编辑时count的变化
    public int editCount;

    public boolean isEditChecked;

    public boolean isEditCountChanged;
}
