/*
 * Connects CheckoutSmallTicketView's annotated fields to views inside its inflated layout, and
 * nulls them again on unbind. ButterKnife.bind(this, this) in the view's init locates this class
 * by name.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;
import com.wm.priberix.views.common.SelfListView;

public class CheckoutSmallTicketView_ViewBinding implements Unbinder {
  private CheckoutSmallTicketView target;

  /**
   * Each lookup throws if the id is absent from source, and the AsType lookups also check the
   * view's class. A layout change therefore fails at bind time rather than as a later null or cast
   * error.
   */
  public CheckoutSmallTicketView_ViewBinding(CheckoutSmallTicketView target, View source) {
    this.target = target;

    target.smallTiketList = Utils.findRequiredViewAsType(source, R.id.order_confirm_small_ticket_layout, "field 'smallTiketList'", SelfListView.class);
    target.freightTip = Utils.findRequiredViewAsType(source, R.id.order_delivery_tip_tv, "field 'freightTip'", TextView.class);
    target.freightTipIcon = Utils.findRequiredView(source, R.id.order_delivery_tip_tv_tip, "field 'freightTipIcon'");
    target.freightLayout = Utils.findRequiredView(source, R.id.order_delivery_tip_layout, "field 'freightLayout'");
    target.mTotalMoney = Utils.findRequiredViewAsType(source, R.id.order_confirm_small_ticket_total, "field 'mTotalMoney'", TextView.class);
  }

  @Override
  public void unbind() {
    CheckoutSmallTicketView target = this.target;
    // Clearing target before nulling the fields makes a second unbind throw instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smallTiketList = null;
    target.freightTip = null;
    target.freightTipIcon = null;
    target.freightLayout = null;
    target.mTotalMoney = null;
  }
}
