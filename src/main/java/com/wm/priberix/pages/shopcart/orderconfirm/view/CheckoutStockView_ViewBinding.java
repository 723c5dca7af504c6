/*
 * Binds CheckoutStockView's root and alert text fields to views in its layout, and nulls them on
 * unbind. A missing id or wrong view class throws during binding, and a second unbind throws
 * IllegalStateException.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class CheckoutStockView_ViewBinding implements Unbinder {
  private CheckoutStockView target;

  public CheckoutStockView_ViewBinding(CheckoutStockView target, View source) {
    this.target = target;

    target.root = Utils.findRequiredView(source, R.id.order_confirm_stock_alert_root, "field 'root'");
    target.alertTxt = Utils.findRequiredViewAsType(source, R.id.order_confirm_stock_alert, "field 'alertTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    CheckoutStockView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.alertTxt = null;
  }
}
