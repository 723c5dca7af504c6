/*
 * Binds the root, title and description views of CartRangeView by resource id when it calls
 * ButterKnife.bind, and nulls them on unbind.
 */
package com.wm.priberix.views.cart;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class CartRangeView_ViewBinding implements Unbinder {
  private CartRangeView target;

  public CartRangeView_ViewBinding(CartRangeView target, View source) {
    this.target = target;

    // A missing id fails the lookup with an error naming the quoted field.
    target.mRootLayout = Utils.findRequiredView(source, R.id.cart_range_root_layout, "field 'mRootLayout'");
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.cart_range_title_tv, "field 'mTitleTV'", TextView.class);
    target.mDescTV = Utils.findRequiredViewAsType(source, R.id.cart_range_desc_tv, "field 'mDescTV'", TextView.class);
  }

  @Override
  public void unbind() {
    CartRangeView target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLayout = null;
    target.mTitleTV = null;
    target.mDescTV = null;
  }
}
