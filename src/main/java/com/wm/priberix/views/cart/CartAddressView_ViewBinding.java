/*
 * Connects CartAddressView's five view fields to children of a source view by id, and unbind sets
 * them back to null.
 */
package com.wm.priberix.views.cart;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class CartAddressView_ViewBinding implements Unbinder {
  private CartAddressView target;

  public CartAddressView_ViewBinding(CartAddressView target, View source) {
    this.target = target;

    // Each lookup is required: a missing id fails the binding, and the quoted field name says
    // which one; the typed lookups also check for TextView.
    target.mRoot = Utils.findRequiredView(source, R.id.cart_address_view_root, "field 'mRoot'");
    target.mNameAndPhoneLayout = Utils.findRequiredView(source, R.id.address_user_info_layout, "field 'mNameAndPhoneLayout'");
    target.mNameTV = Utils.findRequiredViewAsType(source, R.id.address_name_tv, "field 'mNameTV'", TextView.class);
    target.mTelTV = Utils.findRequiredViewAsType(source, R.id.address_tel_tv, "field 'mTelTV'", TextView.class);
    target.mLoginDetailTV = Utils.findRequiredViewAsType(source, R.id.address_login_detail_tv, "field 'mLoginDetailTV'", TextView.class);
  }

  @Override
  public void unbind() {
    CartAddressView target = this.target;
    // Target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mNameAndPhoneLayout = null;
    target.mNameTV = null;
    target.mTelTV = null;
    target.mLoginDetailTV = null;
  }
}
