/*
 * Fills the four view fields of OrderDetailBillOfWares from its inflated layout, looking each one
 * up by id and checking its type, and clears them again in unbind. A second unbind throws
 * IllegalStateException because the first one sets target to null.
 */
package com.priberix.order.orderdetail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.order.R;

public class OrderDetailBillOfWares_ViewBinding implements Unbinder {
  private OrderDetailBillOfWares target;

  public OrderDetailBillOfWares_ViewBinding(OrderDetailBillOfWares target) {
    this(target, target);
  }

  public OrderDetailBillOfWares_ViewBinding(OrderDetailBillOfWares target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has a different type; the
    // description string is used in that error message.
    target.llBillContainer = Utils.findRequiredViewAsType(source, R.id.ll_bill_container, "field 'llBillContainer'", LinearLayout.class);
    target.tvSumPayable = Utils.findRequiredViewAsType(source, R.id.tv_sum_payable, "field 'tvSumPayable'", TextView.class);
    target.tvSumDiscount = Utils.findRequiredViewAsType(source, R.id.tv_sum_discount, "field 'tvSumDiscount'", TextView.class);
    target.tvOrderSaleOutDes = Utils.findRequiredViewAsType(source, R.id.tv_order_sale_out_des, "field 'tvOrderSaleOutDes'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderDetailBillOfWares target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBillContainer = null;
    target.tvSumPayable = null;
    target.tvSumDiscount = null;
    target.tvOrderSaleOutDes = null;
  }
}
