/*
 * Assigns the four annotated views of LightCartSelectAllView from the inflated layout and clears
 * them again on unbind. The constructor looks up each view by id and passes the field name for the
 * error raised when a view is missing or has the wrong type.
 */
package com.wm.priberix.views.cart;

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

    target.mRootLayout = Utils.findRequiredView(source, R.id.lightcart_settle_root_layout, "field 'mRootLayout'");
    target.mSelectallLayout = Utils.findRequiredViewAsType(source, R.id.smart_cart_select_layout, "field 'mSelectallLayout'", RelativeLayout.class);
    target.mSelectallCB = Utils.findRequiredViewAsType(source, R.id.cart_store_select_cb, "field 'mSelectallCB'", CheckBox.class);
    target.mDeleteAllTV = Utils.findRequiredViewAsType(source, R.id.smart_cart_delete_layout, "field 'mDeleteAllTV'", TextView.class);
  }

  @Override
  public void unbind() {
    LightCartSelectAllView target = this.target;
    // A second unbind throws, because target is set to null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLayout = null;
    target.mSelectallLayout = null;
    target.mSelectallCB = null;
    target.mDeleteAllTV = null;
  }
}
