/*
 * Binds the order info item's one container by id and clears it on unbind; a second unbind throws
 * because the stored target is already null.
 */
package com.priberix.order.orderdetail;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.order.R;

public class OrderDetailOrderInfoItem_ViewBinding implements Unbinder {
    private OrderDetailOrderInfoItem target;

    public OrderDetailOrderInfoItem_ViewBinding(OrderDetailOrderInfoItem target) {
        this(target, target);
    }

    public OrderDetailOrderInfoItem_ViewBinding(OrderDetailOrderInfoItem target, View source) {
        this.target = target;

        // Fails if ll_bill_container is missing under source or is not a LinearLayout.
        target.llBillContainer = Utils.findRequiredViewAsType(source, R.id.ll_bill_container, "field 'llBillContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        OrderDetailOrderInfoItem target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llBillContainer = null;
    }
}
