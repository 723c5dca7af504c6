/*
 * Adapts a coupon from the trade coupon data into the shared check-coupon request item.
 */
package com.priberix.trade.params;

import com.priberix.trade.vo.coupon.pop.TradeCouponVO;
import com.wm.priberix.business.dto.checkout.CheckCouponReqItem;

/**
 * 校验优惠券请求中的一张券及其选中状态（同订单确认页的 CheckCouponReqItem）
 */
public class TradeCheckCouponReqItem extends CheckCouponReqItem {

    /**
     * Copies only the code and the old and new checked flags; the coupon passed in must be
     * non-null.
     */
    public static TradeCheckCouponReqItem fromCouponValid(TradeCouponVO.CouponVOListBean coupon) {
        TradeCheckCouponReqItem item = new TradeCheckCouponReqItem();
        item.couponCode = coupon.couponCode;
        item.checked = coupon.checked;
        item.newChecked = coupon.newChecked;
        return item;
    }
}
