/*
 * ButterKnife binding for OrderPayTypeViewHolder: the constructor assigns the name, tip, check
 * image and divider views from the source view, and unbind clears them.
 */
package com.wm.priberix.views.cart.orderconfirm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class OrderPayTypeViewHolder_ViewBinding implements Unbinder {
  private OrderPayTypeViewHolder target;

  public OrderPayTypeViewHolder_ViewBinding(OrderPayTypeViewHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'tvName'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.text_tip, "field 'tvTip'", TextView.class);
    target.imageCheck = Utils.findRequiredViewAsType(source, R.id.image_check, "field 'imageCheck'", ImageView.class);
    // The divider is kept as a plain View, so it is found without a type check.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
  }

  @Override
  public void unbind() {
    OrderPayTypeViewHolder target = this.target;
    // Bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvTip = null;
    target.imageCheck = null;
    target.viewLine = null;
  }
}
