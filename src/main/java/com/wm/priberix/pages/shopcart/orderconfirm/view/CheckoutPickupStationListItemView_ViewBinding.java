/*
 * Binds the five children of CheckoutPickupStationListItemView from the view's inflated layout:
 * logo, name, distance, address and check mark. unbind clears the same five fields.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class CheckoutPickupStationListItemView_ViewBinding implements Unbinder {
  private CheckoutPickupStationListItemView target;

  public CheckoutPickupStationListItemView_ViewBinding(CheckoutPickupStationListItemView target,
      View source) {
    this.target = target;

    // Each lookup raises an error naming the quoted field if its id is missing or the view found
    // is not of the requested class. Ids such as iv_logo are also used by the pager item layout,
    // but each is resolved only within its own source view.
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", GAImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.ivChecked = Utils.findRequiredViewAsType(source, R.id.iv_checked, "field 'ivChecked'", ImageView.class);
  }

  @Override
  public void unbind() {
    CheckoutPickupStationListItemView target = this.target;
    // Calling unbind a second time throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.tvName = null;
    target.tvDistance = null;
    target.tvAddress = null;
    target.ivChecked = null;
  }
}
