/*
 * Cart response for one store: its price totals, promotion and mode groups, item sum and delivery
 * type.
 */
package com.wm.priberix.dto.cart;

import java.util.List;

/*
 * 购物车接口Response Bean对应店铺Store
 */
public class RespStore{
    public int sum;
    public String erpStoreId;
    public String erpStoreName;
    public double erpStoreOriginalPrice;
    public double erpStoreDiscountPrice;
    public double erpStoreDiscountAmount;
    /**
     * RespCart.getPriceAmountByStore returns this value for the store it matches.
     */
    public double erpStoreDiscountPriceForUser;
    public double erpStoreDiscountAmountForUser;
    public List<RespPromotion> promotionGroup;
    public List<RespMode> typeGroup;
    public boolean isEditChecked;
    /** 1：送货上门，2：到店自提 */
    public int deliveryType;
}
