/*
 * Fills LightCartSelectAllView's four annotated fields from the inflated layout for ButterKnife
 * and clears them on unbind. Unlike the suit binding it registers no clicks, since the view sets
 * its own listeners in initView.
 */
package com.wm.priberix.groupbuy.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class LightCartSelectAllView_ViewBinding implements Unbinder {
  private LightCartSelectAllView target;

  public LightCartSelectAllView_ViewBinding(LightCartSelectAllView target, View source) {
    this.target = target;

    // Every lookup is required, so a missing id or a view of the wrong type throws during binding.
    target.mRootLayout = Utils.findRequiredView(source, R.id.lightcart_settle_root_layout, "field 'mRootLayout'");
    target.mSelectallLayout = Utils.findRequiredViewAsType(source, R.id.smart_cart_select_layout, "field 'mSelectallLayout'", RelativeLayout.class);
    target.mSelectallCB = Utils.findRequiredViewAsType(source, R.id.cart_store_select_cb, "field 'mSelectallCB'", CheckBox.class);
    target.mDeleteAllTV = Utils.findRequiredViewAsType(source, R.id.smart_cart_delete_layout, "field 'mDeleteAllTV'", TextView.class);
  }

  @Override
  public void unbind() {
    LightCartSelectAllView target = this.target;
    // Unbinding twice throws, and the fields are nulled only on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLayout = null;
    target.mSelectallLayout = null;
    target.mSelectallCB = null;
    target.mDeleteAllTV = null;
  }
}
