/*
 * Binds the seven children of CheckoutPickupStationPagerItemView, including the card root and the
 * confirm button, from its inflated layout, and clears them on unbind. The constructor runs inside
 * ButterKnife.bind during initView, so rlRoot is already set when initView applies the card
 * background right after.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.framework.views.GradientButton;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class CheckoutPickupStationPagerItemView_ViewBinding implements Unbinder {
  private CheckoutPickupStationPagerItemView target;

  public CheckoutPickupStationPagerItemView_ViewBinding(CheckoutPickupStationPagerItemView target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is absent or the view has
    // another class, for example a layout where bt_confirm is not a GradientButton.
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", GAImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvSelect = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'tvSelect'", TextView.class);
    target.btConfirm = Utils.findRequiredViewAsType(source, R.id.bt_confirm, "field 'btConfirm'", GradientButton.class);
  }

  @Override
  public void unbind() {
    CheckoutPickupStationPagerItemView target = this.target;
    // Fails on a second call; the target reference is dropped before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRoot = null;
    target.ivLogo = null;
    target.tvName = null;
    target.tvDistance = null;
    target.tvAddress = null;
    target.tvSelect = null;
    target.btConfirm = null;
  }
}
