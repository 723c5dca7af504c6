/*
 * Looks up each of the view's bound child views by resource ID in the source view and stores it in
 * the matching field of CheckoutPickupView, and clears those fields again on unbind. Each lookup
 * requires the view to exist and, where a type is given, to be of that type, so a layout missing
 * one of these IDs fails during binding instead of leaving a null field.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.view;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.priberix.map.common.GAMapView;
import com.wm.priberix.R;

public class CheckoutPickupView_ViewBinding implements Unbinder {
  private CheckoutPickupView target;

  /**
   * Runs when ButterKnife.bind is called from CheckoutPickupView.init, so every field below is set
   * before setData can use it.
   */
  public CheckoutPickupView_ViewBinding(CheckoutPickupView target, View source) {
    this.target = target;

    target.root = Utils.findRequiredView(source, R.id.order_confirm_pick_root, "field 'root'");
    target.storeLogo = Utils.findRequiredViewAsType(source, R.id.order_confirm_pick_store_logo, "field 'storeLogo'", GAImageView.class);
    target.storeName = Utils.findRequiredViewAsType(source, R.id.order_confirm_pick_store_name, "field 'storeName'", TextView.class);
    target.storeAddress = Utils.findRequiredViewAsType(source, R.id.order_confirm_pick_store_address, "field 'storeAddress'", TextView.class);
    target.storeDistance = Utils.findRequiredViewAsType(source, R.id.order_confirm_pick_store_distance, "field 'storeDistance'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.order_confirm_pick_consignee_name, "field 'name'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.order_confirm_pick_phone, "field 'phone'", EditText.class);
    // The mask is bound as a plain View because only its click listener is used.
    target.mapViewLayout = Utils.findRequiredView(source, R.id.order_confirm_amapview_mask, "field 'mapViewLayout'");
    target.mapView = Utils.findRequiredViewAsType(source, R.id.order_confirm_amapview, "field 'mapView'", GAMapView.class);
    target.shipmentTimeView = Utils.findRequiredViewAsType(source, R.id.order_confirm_shipment_time, "field 'shipmentTimeView'", CheckoutShipmentTimeView.class);
    target.llMore = Utils.findRequiredViewAsType(source, R.id.ll_more, "field 'llMore'", LinearLayout.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
  }

  /**
   * A second unbind throws, because target is cleared on the first call; after unbinding, any use
   * of these fields in CheckoutPickupView would hit null.
   */
  @Override
  public void unbind() {
    CheckoutPickupView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.storeLogo = null;
    target.storeName = null;
    target.storeAddress = null;
    target.storeDistance = null;
    target.name = null;
    target.phone = null;
    target.mapViewLayout = null;
    target.mapView = null;
    target.shipmentTimeView = null;
    target.llMore = null;
    target.tvMore = null;
  }
}
