/*
 * Connects CartAddressView's annotated fields to the views with matching ids inside the inflated
 * layout, and clears them again on unbind.
 */
package com.wm.priberix.groupbuy.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class CartAddressView_ViewBinding implements Unbinder {
  private CartAddressView target;

  /**
   * Each lookup is required, so a missing id fails binding with a message naming the field; the
   * three text fields are also checked as TextView.
   */
  public CartAddressView_ViewBinding(CartAddressView target, View source) {
    this.target = target;

    target.mRoot = Utils.findRequiredView(source, R.id.cart_address_view_root, "field 'mRoot'");
    target.mNameAndPhoneLayout = Utils.findRequiredView(source, R.id.address_user_info_layout, "field 'mNameAndPhoneLayout'");
    target.mNameTV = Utils.findRequiredViewAsType(source, R.id.address_name_tv, "field 'mNameTV'", TextView.class);
    target.mTelTV = Utils.findRequiredViewAsType(source, R.id.address_tel_tv, "field 'mTelTV'", TextView.class);
    target.mLoginDetailTV = Utils.findRequiredViewAsType(source, R.id.address_login_detail_tv, "field 'mLoginDetailTV'", TextView.class);
  }

  @Override
  public void unbind() {
    CartAddressView target = this.target;
    // A second unbind throws, because the first call clears the target reference before the fields
    // are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mNameAndPhoneLayout = null;
    target.mNameTV = null;
    target.mTelTV = null;
    target.mLoginDetailTV = null;
  }
}
