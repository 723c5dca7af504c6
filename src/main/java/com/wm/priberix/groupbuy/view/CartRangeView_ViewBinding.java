/*
 * Binds the three view fields of CartRangeView to views in the inflated layout, and nulls them
 * again on unbind. A missing id raises an exception that names the field. unbind throws if it is
 * called a second time.
 */
package com.wm.priberix.groupbuy.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class CartRangeView_ViewBinding implements Unbinder {
  private CartRangeView target;

  public CartRangeView_ViewBinding(CartRangeView target, View source) {
    this.target = target;

    target.mRootLayout = Utils.findRequiredView(source, R.id.cart_range_root_layout, "field 'mRootLayout'");
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.cart_range_title_tv, "field 'mTitleTV'", TextView.class);
    target.mDescTV = Utils.findRequiredViewAsType(source, R.id.cart_range_desc_tv, "field 'mDescTV'", TextView.class);
  }

  @Override
  public void unbind() {
    CartRangeView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLayout = null;
    target.mTitleTV = null;
    target.mDescTV = null;
  }
}
