/*
 * Builds a full-width popup menu in code with one 44dp row per entry of OrderStatus.OrderTypes,
 * using each row's index as its order status. The row whose index equals the status passed in is
 * drawn red, and the others dark grey. A click passes that row's bean to the listener, if one is
 * set, and then dismisses the popup.
 */
package com.wm.priberix.views.order;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.priberix.order.orderlist.OrderStatus;
import com.wm.priberix.business.dto.bean.OrderTypeBean;
import com.priberix.framework.utils.AndroidUtil;

/**
 * 订单列表标题下拉的订单类型（大分类）选择：OrderStatus 的每个状态一行，当前状态标红；
 * 点一行把它交给 OrderTypeListener 并关闭。
 */
public class OrderTypePopupWindow extends PopupWindow {

    public interface OrderTypeListener {
        void clickOrderType(OrderTypeBean currOrderTypeBean);
    }

    /**
     * Null until setOrderTypeListener is called; a click with no listener only dismisses the
     * popup.
     */
    private OrderTypeListener orderTypeListener;

    public OrderTypePopupWindow(Context context, int currentOrderStatus) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        int itemHeight = AndroidUtil.dp2px(context, 44);
        // The array index doubles as orderStatus, so the order of OrderTypes must match the status
        // codes. A currentOrderStatus outside 0..length-1, such as -1, matches no row and leaves
        // every row grey.
        for (int status = 0; status < OrderStatus.OrderTypes.length; status++) {
            // Each row gets its own final bean, so the click handler built in this pass captures
            // this row's status and name.
            final OrderTypeBean bean = new OrderTypeBean();
            bean.orderStatus = status;
            bean.orderName = OrderStatus.OrderTypes[status];
            TextView item = new TextView(context);
            item.setText(bean.orderName);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(14);
            item.setTextColor(status == currentOrderStatus ? Color.RED : Color.DKGRAY);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read at click time, so a listener set after construction still
                    // hears clicks.
                    if (orderTypeListener != null) {
                        orderTypeListener.clickOrderType(bean);
                    }
                    dismiss();
                }
            });
            content.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches dismiss the popup; the background drawable set next is given alongside
        // this.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOrderTypeListener(OrderTypeListener orderTypeListener) {
        this.orderTypeListener = orderTypeListener;
    }
}
