/*
 * Connects a HotSaleHeaderViewHolder to its inflated header layout. The constructor looks up, for
 * each of the three product slots, the image, name, sales text, price and cart icon, plus the slot
 * containers and the outer root view, and stores them in the holder's fields. unbind later clears
 * those same fields and drops the holder reference, and it works only once per binding. The
 * holder's own constructor copies these fields into its slot arrays, so the lookups here must
 * finish before that copy.
 */
package com.priberix.mine.view.specialfloor.hotsale;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.priberix.mine.R;

public class HotSaleAdapter$HotSaleHeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets it to null, which is how a second unbind is detected.
   */
  private HotSaleAdapter.HotSaleHeaderViewHolder target;

  /**
   * Each lookup throws IllegalStateException if the id is missing from source or the view has
   * another type, and the quoted field name appears in the message. The header layout must
   * therefore contain all nineteen ids.
   */
  @UiThread
  public HotSaleAdapter$HotSaleHeaderViewHolder_ViewBinding(
      HotSaleAdapter.HotSaleHeaderViewHolder target, View source) {
    this.target = target;

    target.tvWareNameTopTwo = Utils.findRequiredViewAsType(source, R.id.tv_ware_name_top_two, "field 'tvWareNameTopTwo'", TextView.class);
    target.nivTopTwo = Utils.findRequiredViewAsType(source, R.id.niv_top_two, "field 'nivTopTwo'", GAImageView.class);
    target.tvWareDesTopTwo = Utils.findRequiredViewAsType(source, R.id.tv_ware_des_top_two, "field 'tvWareDesTopTwo'", TextView.class);
    target.tvWarePriceTopTwo = Utils.findRequiredViewAsType(source, R.id.tv_ware_price_top_two, "field 'tvWarePriceTopTwo'", TextView.class);
    target.addToShopCartTopTwo = Utils.findRequiredViewAsType(source, R.id.add_to_shop_cart_top_two, "field 'addToShopCartTopTwo'", ImageView.class);
    // root_layout is fetched as a plain View because the adapter only changes its visibility.
    target.rootLayout = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
    target.nivTopOne = Utils.findRequiredViewAsType(source, R.id.niv_top_one, "field 'nivTopOne'", GAImageView.class);
    target.tvWareNameTopOne = Utils.findRequiredViewAsType(source, R.id.tv_ware_name_top_one, "field 'tvWareNameTopOne'", TextView.class);
    target.tvWareDesTopOne = Utils.findRequiredViewAsType(source, R.id.tv_ware_des_top_one, "field 'tvWareDesTopOne'", TextView.class);
    target.tvWarePriceTopOne = Utils.findRequiredViewAsType(source, R.id.tv_ware_price_top_one, "field 'tvWarePriceTopOne'", TextView.class);
    target.addToShopCartTopOne = Utils.findRequiredViewAsType(source, R.id.add_to_shop_cart_top_one, "field 'addToShopCartTopOne'", ImageView.class);
    target.nivTopThree = Utils.findRequiredViewAsType(source, R.id.niv_top_three, "field 'nivTopThree'", GAImageView.class);
    target.tvWareNameTopThree = Utils.findRequiredViewAsType(source, R.id.tv_ware_name_top_three, "field 'tvWareNameTopThree'", TextView.class);
    target.tvWareDesTopThree = Utils.findRequiredViewAsType(source, R.id.tv_ware_des_top_three, "field 'tvWareDesTopThree'", TextView.class);
    target.tvWarePriceTopThree = Utils.findRequiredViewAsType(source, R.id.tv_ware_price_top_three, "field 'tvWarePriceTopThree'", TextView.class);
    target.addToShopCartTopThree = Utils.findRequiredViewAsType(source, R.id.add_to_shop_cart_top_three, "field 'addToShopCartTopThree'", ImageView.class);
    // The hot_sale_top containers receive the per-slot taps that the adapter wires up.
    target.rootLayoutTwo = Utils.findRequiredView(source, R.id.hot_sale_top_two, "field 'rootLayoutTwo'");
    target.rootLayoutOne = Utils.findRequiredView(source, R.id.hot_sale_top_one, "field 'rootLayoutOne'");
    target.rootLayoutThree = Utils.findRequiredView(source, R.id.hot_sale_top_three, "field 'rootLayoutThree'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HotSaleAdapter.HotSaleHeaderViewHolder target = this.target;
    // The reference is cleared before the fields are nulled, so any later call fails here instead
    // of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set in the constructor, in the same order, so the holder stops referencing
    // the layout's views.
    target.tvWareNameTopTwo = null;
    target.nivTopTwo = null;
    target.tvWareDesTopTwo = null;
    target.tvWarePriceTopTwo = null;
    target.addToShopCartTopTwo = null;
    target.rootLayout = null;
    target.nivTopOne = null;
    target.tvWareNameTopOne = null;
    target.tvWareDesTopOne = null;
    target.tvWarePriceTopOne = null;
    target.addToShopCartTopOne = null;
    target.nivTopThree = null;
    target.tvWareNameTopThree = null;
    target.tvWareDesTopThree = null;
    target.tvWarePriceTopThree = null;
    target.addToShopCartTopThree = null;
    target.rootLayoutTwo = null;
    target.rootLayoutOne = null;
    target.rootLayoutThree = null;
  }
}
