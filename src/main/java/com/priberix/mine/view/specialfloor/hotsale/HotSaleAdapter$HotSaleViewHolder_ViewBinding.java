/*
 * Connects a HotSaleViewHolder to its row layout. It looks up the image, name, sales text, price,
 * number button, divider, footer and row container, and stores them in the holder's fields. unbind
 * clears them once and rejects a second call.
 */
package com.priberix.mine.view.specialfloor.hotsale;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.priberix.mine.R;
import com.priberix.mine.view.wanted.collection.NumberAddButton;
import com.wm.priberix.pages.mine.user.view.FooterView;

public class HotSaleAdapter$HotSaleViewHolder_ViewBinding implements Unbinder {
  private HotSaleAdapter.HotSaleViewHolder target;

  @UiThread
  public HotSaleAdapter$HotSaleViewHolder_ViewBinding(HotSaleAdapter.HotSaleViewHolder target,
      View source) {
    this.target = target;

    // Lookups throw if an id is missing or the view has another type. The same row layout must
    // therefore hold both the item views and the footer view.
    target.netImageView = Utils.findRequiredViewAsType(source, R.id.net_image_view, "field 'netImageView'", GAImageView.class);
    target.tvWareName = Utils.findRequiredViewAsType(source, R.id.tv_ware_name, "field 'tvWareName'", TextView.class);
    target.tvWareDes = Utils.findRequiredViewAsType(source, R.id.tv_ware_des, "field 'tvWareDes'", TextView.class);
    target.tvWarePrice = Utils.findRequiredViewAsType(source, R.id.tv_ware_price, "field 'tvWarePrice'", TextView.class);
    // normal_root_layout is the item part that the adapter hides on the footer row.
    target.rootLayout = Utils.findRequiredView(source, R.id.normal_root_layout, "field 'rootLayout'");
    target.numberAddButton = Utils.findRequiredViewAsType(source, R.id.number_add_button, "field 'numberAddButton'", NumberAddButton.class);
    target.dividerView = Utils.findRequiredView(source, R.id.divider_view, "field 'dividerView'");
    target.footerView = Utils.findRequiredViewAsType(source, R.id.foot_view, "field 'footerView'", FooterView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotSaleAdapter.HotSaleViewHolder target = this.target;
    // Same single-use rule as the header binding: the target is cleared first, so a repeated
    // unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.netImageView = null;
    target.tvWareName = null;
    target.tvWareDes = null;
    target.tvWarePrice = null;
    target.rootLayout = null;
    target.numberAddButton = null;
    target.dividerView = null;
    target.footerView = null;
  }
}
