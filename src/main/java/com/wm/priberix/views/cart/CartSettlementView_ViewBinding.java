/*
 * Assigns the twelve view fields of CartSettlementView from the inflated source view, and unbind
 * nulls the same twelve. Each lookup is required, so a layout missing any of these ids fails at
 * bind time rather than leaving a null field. The listeners that initView attaches right after
 * binding depend on that, because they are set on these fields. Once unbind has run the fields are
 * null, so the view must not be refreshed with setData afterwards.
 */
package com.wm.priberix.views.cart;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.framework.views.GradientButton;
import com.wm.priberix.R;

public class CartSettlementView_ViewBinding implements Unbinder {
  private CartSettlementView target;

  public CartSettlementView_ViewBinding(CartSettlementView target, View source) {
    this.target = target;

    // findRequiredView is used for fields declared as plain View, so there is no type check. The
    // other fields also have their class checked.
    target.mRootLayout = Utils.findRequiredView(source, R.id.cart_settle_root_layout, "field 'mRootLayout'");
    target.mFreightLayout = Utils.findRequiredView(source, R.id.cart_settle_freight_layout, "field 'mFreightLayout'");
    target.mFreightDescTV = Utils.findRequiredViewAsType(source, R.id.cart_settle_freight_desc_tv, "field 'mFreightDescTV'", TextView.class);
    target.mFreightGatherTV = Utils.findRequiredViewAsType(source, R.id.cart_settle_freight_gather_tv, "field 'mFreightGatherTV'", TextView.class);
    target.mSelectallLayout = Utils.findRequiredViewAsType(source, R.id.cart_settle_selectall_layout, "field 'mSelectallLayout'", LinearLayout.class);
    target.mSelectallCB = Utils.findRequiredViewAsType(source, R.id.cart_settle_selectall_cb, "field 'mSelectallCB'", CheckBox.class);
    target.mPriceTV = Utils.findRequiredViewAsType(source, R.id.cart_settle_price_tv, "field 'mPriceTV'", TextView.class);
    target.mPrivilegeTV = Utils.findRequiredViewAsType(source, R.id.cart_settle_privilege_tv, "field 'mPrivilegeTV'", TextView.class);
    // The view with this id must be a GradientButton, because initView calls setBold on it
    // immediately after binding.
    target.mDeliverySettleTV = Utils.findRequiredViewAsType(source, R.id.cart_settle_delivery_settle_tv, "field 'mDeliverySettleTV'", GradientButton.class);
    target.mNoDeliveryLayout = Utils.findRequiredView(source, R.id.cart_settle_nodelivery_layout, "field 'mNoDeliveryLayout'");
    target.mNoDeliveryAddressAddressType = Utils.findRequiredViewAsType(source, R.id.settle_not_delivery_address_type, "field 'mNoDeliveryAddressAddressType'", TextView.class);
    target.mNoDeliveryAddressAddressTV = Utils.findRequiredViewAsType(source, R.id.settle_not_delivery_address_address_tv, "field 'mNoDeliveryAddressAddressTV'", TextView.class);
  }

  @Override
  public void unbind() {
    CartSettlementView target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call hit the check above.
    this.target = null;

    target.mRootLayout = null;
    target.mFreightLayout = null;
    target.mFreightDescTV = null;
    target.mFreightGatherTV = null;
    target.mSelectallLayout = null;
    target.mSelectallCB = null;
    target.mPriceTV = null;
    target.mPrivilegeTV = null;
    target.mDeliverySettleTV = null;
    target.mNoDeliveryLayout = null;
    target.mNoDeliveryAddressAddressType = null;
    target.mNoDeliveryAddressAddressTV = null;
  }
}
