/*
 * Lists an order's line items as a vertical stack of SimpleDoubleTextViewItem rows, each built
 * with the order type and 18 dp of top padding. bindItems rebuilds the list from scratch on every
 * call and hides the card when there is nothing to show.
 */
package com.wm.priberix.pages.mine.order.orderdetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.order.OrderItemVO;

import java.util.List;

public class OrderDetailOrderInfoItem extends FrameLayout {
    @BindView(R.id.ll_bill_container) LinearLayout llBillContainer;

    private Context context;

    public OrderDetailOrderInfoItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.order_detail_order_info, this);
        ButterKnife.bind(this, this);

        this.context = context;
    }

    /**
     * Null or empty lists hide the card. Null entries are skipped, so a list of three items with
     * one null yields two rows.
     */
    public void bindItems(List<OrderItemVO> items, int orderType) {
        if (items == null || items.isEmpty()) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        // Removing the old rows first keeps repeated binds from appending duplicates under the
        // previous rows.
        if (llBillContainer.getChildCount() > 0) {
            llBillContainer.removeAllViews();
        }

        for (OrderItemVO item : items) {
            if (item != null) {
                SimpleDoubleTextViewItem txtItem = new SimpleDoubleTextViewItem(context, orderType);
                txtItem.setPadding(0, AndroidUtil.dp2px(context, 18), 0, 0);
                txtItem.bindItem(item);
                llBillContainer.addView(txtItem);
            }
        }
    }
}
