/*
 * Fills CheckoutInvoiceView's five view fields from its inflated children by id, and nulls them on
 * unbind. Each lookup throws if its id is missing. The three text fields also fail if the view
 * found is not a TextView.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class CheckoutInvoiceView_ViewBinding implements Unbinder {
private CheckoutInvoiceView target;
  public CheckoutInvoiceView_ViewBinding(CheckoutInvoiceView target, View source) {
    this.target = target;

    target.mEmptyTV = Utils.findRequiredViewAsType(source, R.id.invoice_empty_tv, "field 'mEmptyTV'", TextView.class);
    target.mTitleLayout = Utils.findRequiredView(source, R.id.invoice_title_layout, "field 'mTitleLayout'");
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.invoice_title_tv, "field 'mTitleTV'", TextView.class);
    target.mTipTV = Utils.findRequiredViewAsType(source, R.id.invoice_tip_tv, "field 'mTipTV'", TextView.class);
    target.mArrowView = Utils.findRequiredView(source, R.id.invoice_arrow_iv, "field 'mArrowView'");
  }

  @Override
  public void unbind() {
    CheckoutInvoiceView target = this.target;
    // The stored target is cleared before its fields, so any later unbind call fails here instead
    // of touching the view again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyTV = null;
    target.mTitleLayout = null;
    target.mTitleTV = null;
    target.mTipTV = null;
    target.mArrowView = null;
  }
}
