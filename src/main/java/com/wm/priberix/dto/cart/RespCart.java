/*
 * Cart response holding per-store groups, with a lookup of one store's user discount price.
 */
package com.wm.priberix.dto.cart;

import java.util.List;

/*
 * 购物车接口Response Bean对应购物车
 */
public class RespCart{
    public String cartId;
    public List<RespStore> storeGroup;
    public boolean merge;

    /**
     * 根据商店id获取对应的购物车优惠价格
     */
    public double getPriceAmountByStore(String storeId) {
        // Yields the first store whose erpStoreId matches ignoring case, or 0 when nothing matches
        // or there are no stores; "B2" matches store "b2".
        double price = 0;
        if (storeGroup == null || storeGroup.isEmpty()){
            return price;
        }else {
            for (RespStore info : storeGroup) {
                if (info.erpStoreId.equalsIgnoreCase(storeId)) {
                    price = info.erpStoreDiscountPriceForUser;
                    break;
                }
            }
            return price;
        }
    }
}
