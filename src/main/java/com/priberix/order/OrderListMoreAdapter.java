package com.priberix.order;

import android.content.Context;

import com.wm.priberix.business.dto.my.order.OrderBtnInfoVO;
import com.wm.priberix.views.order.OrderSpinnerAdapter;

import java.util.List;

/**
 * 下拉更多按钮适配: the order module's name for the app's more-buttons list adapter.
 */
public class OrderListMoreAdapter extends OrderSpinnerAdapter {

    public OrderListMoreAdapter(Context context, List<OrderBtnInfoVO> buttons) {
        super(context, buttons);
    }
}
