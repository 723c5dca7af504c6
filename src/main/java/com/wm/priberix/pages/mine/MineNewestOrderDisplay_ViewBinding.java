/*
 * Connects the six annotated fields of MineNewestOrderDisplay to views under a root, and releases
 * them again. The constructor finds each view by id, casts it to the field's type and assigns it.
 * unbind nulls every field and clears its own target.
 */
package com.wm.priberix.pages.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;

public class MineNewestOrderDisplay_ViewBinding implements Unbinder {
  private MineNewestOrderDisplay target;

  public MineNewestOrderDisplay_ViewBinding(MineNewestOrderDisplay target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is absent or the view has
    // another class.
    target.orderStatusNoc = Utils.findRequiredViewAsType(source, R.id.order_status_noc, "field 'orderStatusNoc'", TextView.class);
    target.orderStatusTime = Utils.findRequiredViewAsType(source, R.id.order_status_time, "field 'orderStatusTime'", TextView.class);
    target.nivOrderStatusIcon = Utils.findRequiredViewAsType(source, R.id.niv_order_status_icon, "field 'nivOrderStatusIcon'", GAImageView.class);
    target.orderStatusTitle = Utils.findRequiredViewAsType(source, R.id.order_status_title, "field 'orderStatusTitle'", TextView.class);
    target.orderStatusButton = Utils.findRequiredViewAsType(source, R.id.order_status_button, "field 'orderStatusButton'", TextView.class);
    target.orderStatusContent = Utils.findRequiredViewAsType(source, R.id.order_status_content, "field 'orderStatusContent'", TextView.class);
  }

  @Override
  public void unbind() {
    MineNewestOrderDisplay target = this.target;
    // Unbinding a second time throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderStatusNoc = null;
    target.orderStatusTime = null;
    target.nivOrderStatusIcon = null;
    target.orderStatusTitle = null;
    target.orderStatusButton = null;
    target.orderStatusContent = null;
  }
}
