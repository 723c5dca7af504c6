/*
 * Binds the left and right CartRecommendItemView children of the container and nulls them on
 * unbind. A missing id or wrong view type fails with an exception naming the field. A second
 * unbind throws.
 */
package com.wm.priberix.groupbuy.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class CartRecommendContainerView_ViewBinding implements Unbinder {
  private CartRecommendContainerView target;

  public CartRecommendContainerView_ViewBinding(CartRecommendContainerView target, View source) {
    this.target = target;

    target.itemViewLeft = Utils.findRequiredViewAsType(source, R.id.cart_recommend_item_left, "field 'itemViewLeft'", CartRecommendItemView.class);
    target.itemViewRight = Utils.findRequiredViewAsType(source, R.id.cart_recommend_item_right, "field 'itemViewRight'", CartRecommendItemView.class);
  }

  @Override
  public void unbind() {
    CartRecommendContainerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemViewLeft = null;
    target.itemViewRight = null;
  }
}
