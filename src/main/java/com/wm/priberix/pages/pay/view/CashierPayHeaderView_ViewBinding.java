/*
 * Fills and clears the header view's child fields. The constructor finds each required view by id
 * in the given root and casts the four text views to TextView. unbind nulls all five fields and
 * its own target, so a second unbind throws IllegalStateException.
 */
package com.wm.priberix.pages.pay.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class CashierPayHeaderView_ViewBinding implements Unbinder {
  private CashierPayHeaderView target;

  public CashierPayHeaderView_ViewBinding(CashierPayHeaderView target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the id is absent or has the
    // wrong type.
    target.mPayCountDown = Utils.findRequiredViewAsType(source, R.id.pay_header_pay_count_down, "field 'mPayCountDown'", TextView.class);
    target.mTotalPrice = Utils.findRequiredViewAsType(source, R.id.pay_header_total_price, "field 'mTotalPrice'", TextView.class);
    target.mOriginPrice = Utils.findRequiredViewAsType(source, R.id.pay_header_origin_price, "field 'mOriginPrice'", TextView.class);
    target.mRandomDiscount = Utils.findRequiredViewAsType(source, R.id.pay_header_random_discount, "field 'mRandomDiscount'", TextView.class);
    target.mPlaceView = Utils.findRequiredView(source, R.id.pay_header_place_view, "field 'mPlaceView'");
  }

  @Override
  public void unbind() {
    CashierPayHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPayCountDown = null;
    target.mTotalPrice = null;
    target.mOriginPrice = null;
    target.mRandomDiscount = null;
    target.mPlaceView = null;
  }
}
