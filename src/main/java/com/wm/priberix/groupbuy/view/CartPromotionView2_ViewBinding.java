/*
 * Binds the six view fields of CartPromotionView2 to views in the inflated layout, and clears them
 * on unbind. Each lookup fails with an exception naming the field if its id is absent from source.
 * unbind nulls the fields and can run only once.
 */
package com.wm.priberix.groupbuy.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class CartPromotionView2_ViewBinding implements Unbinder {
  private CartPromotionView2 target;

  public CartPromotionView2_ViewBinding(CartPromotionView2 target, View source) {
    this.target = target;

    target.mRootLayout = Utils.findRequiredView(source, R.id.cart_promotion_root_layout, "field 'mRootLayout'");
    target.mTriangleLayout = Utils.findRequiredView(source, R.id.cart_promotion_triangle_tag, "field 'mTriangleLayout'");
    target.mDashLine = Utils.findRequiredView(source, R.id.cart_ware_select_layout, "field 'mDashLine'");
    // findRequiredViewAsType also casts the found view to TextView.
    target.mPromotionLaberTV = Utils.findRequiredViewAsType(source, R.id.cart_promotion_laber_tv, "field 'mPromotionLaberTV'", TextView.class);
    target.mSatisfyDescTV = Utils.findRequiredViewAsType(source, R.id.cart_promotion_satisfy_tv, "field 'mSatisfyDescTV'", TextView.class);
    target.mPromotionDescTV = Utils.findRequiredViewAsType(source, R.id.cart_promotion_desc_tv, "field 'mPromotionDescTV'", TextView.class);
  }

  @Override
  public void unbind() {
    CartPromotionView2 target = this.target;
    // A second unbind throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLayout = null;
    target.mTriangleLayout = null;
    target.mDashLine = null;
    target.mPromotionLaberTV = null;
    target.mSatisfyDescTV = null;
    target.mPromotionDescTV = null;
  }
}
