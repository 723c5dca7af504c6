/*
 * Binds the divider layout field by id, throwing if it is missing, and clears it on unbind, which
 * can run once only.
 */
package com.wm.priberix.views.order;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class OrderHolderDividerView_ViewBinding implements Unbinder {
  private OrderHolderDividerView target;

  public OrderHolderDividerView_ViewBinding(OrderHolderDividerView target, View source) {
    this.target = target;

    target.mItemDividerLayout = Utils.findRequiredViewAsType(source, R.id.item_divider_Layout, "field 'mItemDividerLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    OrderHolderDividerView target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemDividerLayout = null;
  }
}
