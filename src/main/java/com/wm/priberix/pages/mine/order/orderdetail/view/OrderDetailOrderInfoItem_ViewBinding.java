/*
 * Attaches the bill container view to an OrderDetailOrderInfoItem by id and clears it again on
 * unbind. Unbinding twice throws, because the target reference is dropped after the first call.
 */
package com.wm.priberix.pages.mine.order.orderdetail.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class OrderDetailOrderInfoItem_ViewBinding implements Unbinder {
  private OrderDetailOrderInfoItem target;

  public OrderDetailOrderInfoItem_ViewBinding(OrderDetailOrderInfoItem target, View source) {
    this.target = target;

    // Throws if the inflated layout lacks this id or if the view is not a LinearLayout.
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
