/*
 * Binding for CartLimitNoticeDialog. The constructor looks up nine required child views in the
 * source view and writes them straight into the dialog's fields. It then wires the close control
 * to the dialog's onClickClose. unbind undoes this once: it nulls the fields and detaches the
 * click listener, and a second call throws. The source view must already hold the dialog's layout,
 * since each required lookup fails when its id is absent.
 */
package com.wm.priberix.views.cart;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class CartLimitNoticeDialog_ViewBinding implements Unbinder {
  private CartLimitNoticeDialog target;

  /**
   * Kept only so unbind can remove the listener installed on the close control.
   */
  private View closeView;

  public CartLimitNoticeDialog_ViewBinding(final CartLimitNoticeDialog target, View source) {
    this.target = target;

    View view;
    target.limitDesc = Utils.findRequiredViewAsType(source, R.id.cart_limit_dialog_desc, "field 'limitDesc'", TextView.class);
    target.limitRule = Utils.findRequiredViewAsType(source, R.id.cart_limit_dialog_rule, "field 'limitRule'", TextView.class);
    target.limitWareCount = Utils.findRequiredViewAsType(source, R.id.cart_limit_dialog_ware_count, "field 'limitWareCount'", TextView.class);
    target.inRangeCount = Utils.findRequiredViewAsType(source, R.id.cart_limit_dialog_inrange_tv, "field 'inRangeCount'", TextView.class);
    target.inRangeScroll = Utils.findRequiredView(source, R.id.cart_limit_dialog_inrange_scrolllayout, "field 'inRangeScroll'");
    target.inRangeLayout = Utils.findRequiredViewAsType(source, R.id.cart_limit_dialog_inrange_layout, "field 'inRangeLayout'", LinearLayout.class);
    target.outRangeCount = Utils.findRequiredViewAsType(source, R.id.cart_limit_dialog_outrange_tv, "field 'outRangeCount'", TextView.class);
    target.outRangeScroll = Utils.findRequiredView(source, R.id.cart_limit_dialog_outrange_scrolllayout, "field 'outRangeScroll'");
    target.outRangeLayout = Utils.findRequiredViewAsType(source, R.id.cart_limit_dialog_outrange_layout, "field 'outRangeLayout'", LinearLayout.class);
    // Unlike the other lookups, the close control is not stored on the dialog; its description
    // names the method it feeds rather than a field.
    view = Utils.findRequiredView(source, R.id.cart_limit_dialog_close, "method 'onClickClose'");
    closeView = view;
    // The debouncing listener drops rapid repeat taps, and each accepted tap is bracketed by the
    // instrumentation enter and exit calls around onClickClose.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClickClose();
          NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    CartLimitNoticeDialog target = this.target;
    // Copying target to a local and clearing the field first makes unbind one-shot: a second call
    // sees null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.limitDesc = null;
    target.limitRule = null;
    target.limitWareCount = null;
    target.inRangeCount = null;
    target.inRangeScroll = null;
    target.inRangeLayout = null;
    target.outRangeCount = null;
    target.outRangeScroll = null;
    target.outRangeLayout = null;

    // The anonymous listener captures target, so removing it drops the close control's reference
    // to the dialog.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
