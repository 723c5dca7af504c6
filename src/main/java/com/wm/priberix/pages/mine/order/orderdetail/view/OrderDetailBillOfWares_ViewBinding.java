/*
 * Looks up the bill container, payable total, discount and change-note views under the source view
 * and assigns them to an OrderDetailBillOfWares. unbind nulls all four fields.
 */
package com.wm.priberix.pages.mine.order.orderdetail.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class OrderDetailBillOfWares_ViewBinding implements Unbinder {
    private OrderDetailBillOfWares target;

    public OrderDetailBillOfWares_ViewBinding(OrderDetailBillOfWares target, View source) {
        this.target = target;

        target.llBillContainer = Utils.findRequiredViewAsType(source, R.id.ll_bill_container, "field 'llBillContainer'", LinearLayout.class);
        target.tvSumPayable = Utils.findRequiredViewAsType(source, R.id.tv_sum_payable, "field 'tvSumPayable'", TextView.class);
        target.tvSumDiscount = Utils.findRequiredViewAsType(source, R.id.tv_sum_discount, "field 'tvSumDiscount'", TextView.class);
        target.tvOrderSaleOutDes = Utils.findRequiredViewAsType(source, R.id.tv_order_sale_out_des, "field 'tvOrderSaleOutDes'", TextView.class);
    }

    @Override
    public void unbind() {
        OrderDetailBillOfWares target = this.target;
        // A repeated unbind throws. The target reference is dropped before its fields are cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llBillContainer = null;
        target.tvSumPayable = null;
        target.tvSumDiscount = null;
        target.tvOrderSaleOutDes = null;
    }
}
