/*
 * Cart response group for one promotion: its activity name and link, discount price and amount
 * both overall and for the user, and the wares it covers.
 */
package com.wm.priberix.dto.cart;

import java.util.List;

/*
 * 购物车接口Response Bean对应促销Promotion
 */
public class RespPromotion{
    public long groupPromotionId;
    public String groupName;
    public int groupSatisfy;
    public String groupActivityId;
    public String vendorId;
    public String groupActivityName;
    public String groupActivityUrl;
    public int groupType;
    public double groupDiscountPrice;
    public double groupDiscountAmount;
    public double groupDiscountPriceForUser;
    public double groupDiscountAmountForUser;
    public List<RespWare> wares;
    public boolean isEditChecked;
}
