/*
 * Fills the two bound fields of CheckoutPayMethodView from its inflated layout and clears them on
 * unbind. A missing id raises an error naming the field, and a second unbind throws.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class CheckoutPayMethodView_ViewBinding implements Unbinder {
  private CheckoutPayMethodView target;

  public CheckoutPayMethodView_ViewBinding(CheckoutPayMethodView target, View source) {
    this.target = target;

    // root stays a plain View because only its click listener is used.
    target.root = Utils.findRequiredView(source, R.id.order_confirm_pay_methd_rootview, "field 'root'");
    target.payMentTV = Utils.findRequiredViewAsType(source, R.id.order_confirm_payment_tv, "field 'payMentTV'", TextView.class);
  }

  @Override
  public void unbind() {
    CheckoutPayMethodView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.payMentTV = null;
  }
}
