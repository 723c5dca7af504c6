/*
 * Builds one row per non-null order item inside a container, or hides itself when the list is null
 * or empty. Each call to addViewByData clears the old rows and rebuilds them, so the container
 * always reflects the latest list.
 */
package com.priberix.order.orderdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.order.R;
import com.wm.priberix.pages.mine.order.orderdetail.view.SimpleDoubleTextViewItem;
import com.priberix.order.R2;
import com.wm.priberix.business.dto.my.order.OrderItemVO;

import java.util.List;

public class OrderDetailOrderInfoItem extends FrameLayout {

    @BindView(R2.id.ll_bill_container)
    LinearLayout llBillContainer;

    /**
     * Kept from construction so rows can be created later in addViewByData.
     */
    private Context context;
    private String btnUrl;

    public OrderDetailOrderInfoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.order_detail_order_info, this);
        ButterKnife.bind(this, this);
        this.context = context;
    }

    public void addViewByData(List<OrderItemVO> extraInfoVOS, int topMargin) {
        if (null == extraInfoVOS || extraInfoVOS.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Removing earlier rows keeps a repeated call from appending duplicates.
        if (llBillContainer.getChildCount() > 0) {
            llBillContainer.removeAllViews();
        }
        for (OrderItemVO extraInfoVO : extraInfoVOS) {
            // Null entries are skipped: a list [a, null, b] gives two rows, and a list holding
            // only nulls leaves the item visible with no rows.
            if (null != extraInfoVO) {
                SimpleDoubleTextViewItem billItem = new SimpleDoubleTextViewItem(context, topMargin);
                // Each row gets 18dp of top padding converted to pixels for this context, while
                // topMargin is handed to the row's constructor.
                billItem.setPadding(0, AndroidUtil.dp2px(context, 18), 0, 0);
                billItem.bindItem(extraInfoVO);
                llBillContainer.addView(billItem);
            }
        }
    }
}
