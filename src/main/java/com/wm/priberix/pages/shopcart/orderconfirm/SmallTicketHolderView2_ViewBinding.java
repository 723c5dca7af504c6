/*
 * Binds the five views of a SmallTicketHolderView2 from an inflated layout into its fields by id,
 * and clears them again. The constructor needs the layout to exist already, and unbind may be
 * called only once per binding.
 */
package com.wm.priberix.pages.shopcart.orderconfirm;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class SmallTicketHolderView2_ViewBinding implements Unbinder {
  private SmallTicketHolderView2 target;

  public SmallTicketHolderView2_ViewBinding(SmallTicketHolderView2 target, View source) {
    this.target = target;

    // Each lookup is required. A missing id, or a view of another class, makes the binding fail
    // here instead of leaving a null field.
    target.root = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'root'", ViewGroup.class);
    target.tvTicketLabel = Utils.findRequiredViewAsType(source, R.id.tv_ticket_label, "field 'tvTicketLabel'", TextView.class);
    target.ivTicketLabel = Utils.findRequiredViewAsType(source, R.id.iv_ticket_label, "field 'ivTicketLabel'", ImageView.class);
    target.tvTicketValue = Utils.findRequiredViewAsType(source, R.id.tv_ticket_value, "field 'tvTicketValue'", TextView.class);
    target.tvTicketSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_ticket_subtitle, "field 'tvTicketSubtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    SmallTicketHolderView2 target = this.target;
    // The reference is dropped before the fields are nulled, so a second unbind reaches this check
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.tvTicketLabel = null;
    target.ivTicketLabel = null;
    target.tvTicketValue = null;
    target.tvTicketSubtitle = null;
  }
}
