package com.wm.priberix.activity.pay;

import com.wm.priberix.dto.OrderDetailBean5;
import com.wm.priberix.util.http.OnResultListener;

/**
 * Answer of the order detail for the pay result screen: shows when the order is delivered.
 */
final class OrderDetailCallback implements OnResultListener<OrderDetailBean5> {

    private final OrderPayResultActivity activity;

    OrderDetailCallback(OrderPayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(OrderDetailBean5 result) {
        if (result != null && result.frontOrderVO != null) {
            activity.showDeliveryTime(result);
        }
    }

    @Override
    public void onResultError(String message, int code) {
    }
}
