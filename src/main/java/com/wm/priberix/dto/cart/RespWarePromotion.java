/*
 * One promotion attached to a single cart ware, with its id, name, amount, type and subtype names,
 * and activity link.
 */
package com.wm.priberix.dto.cart;

/*
 * 购物车接口Response Bean对应商品促销Promotion
 */
public class RespWarePromotion{
    public String promotionId;
    public String promotionName;
    public long promotionAmount;
    public String promotionTypeName;
    public String promotionSubTypeName;
    public String promotionSubType;
    public String promotionType;
    public String activityName;
    public String activityUrl;
}
