/*
 * Formats an order's price once, in the constructor, into an RMB-style string; a null order skips
 * formatting, so getPrice then returns null.
 */
package com.wm.priberix.pages.mine.order.orderdetail.model;

import com.priberix.framework.utils.StringUtil;
import com.wm.priberix.business.dto.my.order.FrontOrderVO;

public class OrderPriceHolder {
    private String price;

    // constructor
    public OrderPriceHolder(FrontOrderVO order) {
        if (order == null) {
            return;
        }
        formatPrice(order);
    }

    public String getPrice() {
        return price;
    }

    private void formatPrice(FrontOrderVO order) {
        price = StringUtil.formatStringForRMBStyle(order.orderPrice);
    }
}
