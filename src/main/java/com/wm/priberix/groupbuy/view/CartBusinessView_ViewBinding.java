/*
 * Connects CartBusinessView's annotated fields to views in its inflated layout, and nulls them on
 * unbind.
 */
package com.wm.priberix.groupbuy.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class CartBusinessView_ViewBinding implements Unbinder {
  private CartBusinessView target;

  /**
   * Every id is required; the icon is cast to GAImageView and the title to TextView, so a missing
   * id or a wrong view type fails here.
   */
  public CartBusinessView_ViewBinding(CartBusinessView target, View source) {
    this.target = target;

    target.mRootLayout = Utils.findRequiredView(source, R.id.cart_business_root_layout, "field 'mRootLayout'");
    target.mDividerView = Utils.findRequiredView(source, R.id.cart_business_divider_view, "field 'mDividerView'");
    target.mIconIv = Utils.findRequiredViewAsType(source, R.id.cart_business_icon_iv, "field 'mIconIv'", GAImageView.class);
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.cart_business_title_tv, "field 'mTitleTV'", TextView.class);
    target.mColorDivider = Utils.findRequiredView(source, R.id.cart_business_divider_view2, "field 'mColorDivider'");
  }

  @Override
  public void unbind() {
    // Keeps a local copy of the target, then clears the field so a repeat call throws instead of
    // unbinding twice.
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
