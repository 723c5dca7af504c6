/*
 * Binds CheckoutShipmentTimeView's seven child views by resource ID from the source view into its
 * fields, and nulls them on unbind. Each lookup requires the view to exist with the given type, so
 * a changed layout fails at bind time.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class CheckoutShipmentTimeView_ViewBinding implements Unbinder {
  private CheckoutShipmentTimeView target;

  /**
   * Called through ButterKnife.bind in CheckoutShipmentTimeView.init, right after the layout is
   * inflated into that view.
   */
  public CheckoutShipmentTimeView_ViewBinding(CheckoutShipmentTimeView target, View source) {
    this.target = target;

    target.chooseTime = Utils.findRequiredViewAsType(source, R.id.order_confirm_shipment_layout, "field 'chooseTime'", ViewGroup.class);
    target.shipmentTimeTitle = Utils.findRequiredViewAsType(source, R.id.tv_shipment_title, "field 'shipmentTimeTitle'", TextView.class);
    target.shipmentTimeSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_shipment_subtitle, "field 'shipmentTimeSubTitle'", TextView.class);
    target.shipmentTimeTip = Utils.findRequiredViewAsType(source, R.id.tv_shipment_time_tip, "field 'shipmentTimeTip'", TextView.class);
    target.shipmentTime = Utils.findRequiredViewAsType(source, R.id.tv_shipment_time, "field 'shipmentTime'", TextView.class);
    target.shipmentTip = Utils.findRequiredViewAsType(source, R.id.tv_shipment_tip, "field 'shipmentTip'", TextView.class);
    target.shipmentArrow = Utils.findRequiredViewAsType(source, R.id.iv_shipment_time_arrow, "field 'shipmentArrow'", ImageView.class);
  }

  /**
   * Unbinding twice throws, since target is cleared on the first call.
   */
  @Override
  public void unbind() {
    CheckoutShipmentTimeView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chooseTime = null;
    target.shipmentTimeTitle = null;
    target.shipmentTimeSubTitle = null;
    target.shipmentTimeTip = null;
    target.shipmentTime = null;
    target.shipmentTip = null;
    target.shipmentArrow = null;
  }
}
