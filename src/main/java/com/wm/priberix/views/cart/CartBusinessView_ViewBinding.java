/*
 * Connects CartBusinessView's five view fields to children of a source view by id; mIconIv is also
 * checked to be a GAImageView and mTitleTV a TextView.
 */
package com.wm.priberix.views.cart;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class CartBusinessView_ViewBinding implements Unbinder {
  private CartBusinessView target;

  public CartBusinessView_ViewBinding(CartBusinessView target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id fails the binding, with the quoted field name
    // identifying which one.
    target.mRootLayout = Utils.findRequiredView(source, R.id.cart_business_root_layout, "field 'mRootLayout'");
    target.mDividerView = Utils.findRequiredView(source, R.id.cart_business_divider_view, "field 'mDividerView'");
    target.mIconIv = Utils.findRequiredViewAsType(source, R.id.cart_business_icon_iv, "field 'mIconIv'", GAImageView.class);
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.cart_business_title_tv, "field 'mTitleTV'", TextView.class);
    target.mColorDivider = Utils.findRequiredView(source, R.id.cart_business_divider_view2, "field 'mColorDivider'");
  }

  @Override
  public void unbind() {
    // Unbinding nulls every field and clears target, so a second call throws
    // IllegalStateException.
    CartBusinessView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLayout = null;
    target.mDividerView = null;
    target.mIconIv = null;
    target.mTitleTV = null;
    target.mColorDivider = null;
  }
}
