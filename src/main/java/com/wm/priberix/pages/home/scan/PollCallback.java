package com.wm.priberix.pages.home.scan;

import com.wm.priberix.business.dto.OfflineScanPollOrderBean;
import com.wm.priberix.pages.mine.order.OrderScanPoller;
import com.wm.priberix.pages.pay.DMOrderPayPage;

/**
 * The offline view's order poll: once the till has made the order from the shown code, it opens
 * for payment (as on the member code page) and the polling stops.
 */
class PollCallback implements OrderScanPoller.OnOrderPollListener {

    private final SmartGoOfflineView view;

    PollCallback(SmartGoOfflineView view) {
        this.view = view;
    }

    @Override
    public void onOrderPolled(OfflineScanPollOrderBean orderInfo) {
        // Order type 3 maps to sale type 2; every other type maps to 1.
        int saleType = orderInfo.frontOrderVO.orderType != 3 ? 1 : 2;
        DMOrderPayPage.actionToOrderPay(orderInfo.frontOrderVO.orderId, saleType, orderInfo.frontOrderVO.shopId,
                orderInfo.frontOrderVO.venderId, orderInfo.frontOrderVO.saleType,
                String.valueOf(orderInfo.frontOrderVO.tradeType), orderInfo.frontOrderVO.priberixZoneTag);
        view.orderPoller.stopPolling();
    }
}
