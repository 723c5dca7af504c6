/*
 * Fills the view fields of CartRecommendItemView by looking up each id in the source view, and
 * unbind clears those same fields so the target no longer holds its child views.
 */
package com.wm.priberix.views.cart;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.views.PromiseTextView;

public class CartRecommendItemView_ViewBinding implements Unbinder {
  private CartRecommendItemView target;

  /**
   * findRequiredViewAsType fails when an id is missing or the view has the wrong type. The quoted
   * field name is used in that failure message.
   */
  public CartRecommendItemView_ViewBinding(CartRecommendItemView target, View source) {
    this.target = target;

    target.wareImg = Utils.findRequiredViewAsType(source, R.id.cart_recommend_ware_img, "field 'wareImg'", GAImageView.class);
    target.wareName = Utils.findRequiredViewAsType(source, R.id.cart_recommend_ware_name, "field 'wareName'", PromiseTextView.class);
    target.promotionTagLayout = Utils.findRequiredViewAsType(source, R.id.cart_recommend_promotion_layout, "field 'promotionTagLayout'", LinearLayout.class);
    target.displayPrice = Utils.findRequiredViewAsType(source, R.id.cart_recommend_ware_display_price, "field 'displayPrice'", TextView.class);
    target.grayPrice = Utils.findRequiredViewAsType(source, R.id.cart_recommend_ware_gray_price, "field 'grayPrice'", TextView.class);
    target.addCart = Utils.findRequiredViewAsType(source, R.id.cart_recommend_buy, "field 'addCart'", ImageView.class);
  }

  @Override
  public void unbind() {
    CartRecommendItemView target = this.target;
    // A second unbind throws. The target reference is cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wareImg = null;
    target.wareName = null;
    target.promotionTagLayout = null;
    target.displayPrice = null;
    target.grayPrice = null;
    target.addCart = null;
  }
}
