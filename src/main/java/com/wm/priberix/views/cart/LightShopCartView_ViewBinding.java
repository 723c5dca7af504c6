/*
 * Binds LightShopCartView's fields to views found in a given source view, and clears them again on
 * unbind. ButterKnife.bind(this, this) in the view constructs this class. Each lookup checks the
 * view's id and, where a type is given, its class.
 */
package com.wm.priberix.views.cart;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.framework.views.GradientButton;
import com.wm.priberix.R;

public class LightShopCartView_ViewBinding implements Unbinder {
  private LightShopCartView target;

  /**
   * Each required lookup fails with an exception naming the field from its description string if
   * the id is absent, so the layout must contain all ten views.
   */
  public LightShopCartView_ViewBinding(LightShopCartView target, View source) {
    this.target = target;

    target.mListLayout = Utils.findRequiredView(source, R.id.light_shopcart_list_layout, "field 'mListLayout'");
    target.lightCartSelectAllView = Utils.findRequiredViewAsType(source, R.id.light_shopcart_select_all, "field 'lightCartSelectAllView'", LightCartSelectAllView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.light_shopcart_listview, "field 'mListView'", ListView.class);
    target.mLightBackground = Utils.findRequiredView(source, R.id.light_shopcart_background, "field 'mLightBackground'");
    target.mSettleLayout = Utils.findRequiredView(source, R.id.light_shopcart_settle_layout, "field 'mSettleLayout'");
    target.mPayPrice = Utils.findRequiredViewAsType(source, R.id.tv_add_cart_display_total, "field 'mPayPrice'", TextView.class);
    target.mTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_add_cart_origin_total, "field 'mTotalPrice'", TextView.class);
    target.wareCartLayout = Utils.findRequiredViewAsType(source, R.id.ware_cart_layout, "field 'wareCartLayout'", RelativeLayout.class);
    target.cartItemCount = Utils.findRequiredViewAsType(source, R.id.cartItemCount, "field 'cartItemCount'", TextView.class);
    target.mGoCheckout = Utils.findRequiredViewAsType(source, R.id.tv_add_shop_cart, "field 'mGoCheckout'", GradientButton.class);
  }

  /**
   * Nulls every bound field. target is cleared first, so a second call throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    LightShopCartView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListLayout = null;
    target.lightCartSelectAllView = null;
    target.mListView = null;
    target.mLightBackground = null;
    target.mSettleLayout = null;
    target.mPayPrice = null;
    target.mTotalPrice = null;
    target.wareCartLayout = null;
    target.cartItemCount = null;
    target.mGoCheckout = null;
  }
}
