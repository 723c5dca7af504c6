/*
 * Serializable like the coupon classes that list it, with no behaviour of its own.
 */
package com.priberix.trade.vo.coupon;

import java.io.Serializable;

/**
 * 优惠券不可用原因中列出的商品；warePrice 单位为分
 */
public class TradeCouponInvalidReasonWareVO implements Serializable {
    public String wareImgUrl;
    public String wareName;
    public long warePrice;
}
