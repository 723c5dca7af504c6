/*
 * Connects an AddOnBottomView to its inflated layout: the constructor finds the three text views
 * by id, stores them in the view's fields and attaches a click listener that calls onViewClicked
 * between instrumentation enter and exit calls. unbind reverses this once; a second call throws
 * IllegalStateException.
 */
package com.wm.priberix.pages.category.addon;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class AddOnBottomView_ViewBinding implements Unbinder {
  private AddOnBottomView target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View viewCheckExchangeableList;

  public AddOnBottomView_ViewBinding(final AddOnBottomView target, View source) {
    this.target = target;

    View view;
    // Fails if the id is missing from the layout, so a renamed id breaks at bind time rather than
    // at first use.
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvTipExchange = Utils.findRequiredViewAsType(source, R.id.tv_tip_exchange, "field 'tvTipExchange'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_check_exchangeable_list, "field 'tvCheckExchangeableList' and method 'onViewClicked'");
    target.tvCheckExchangeableList = Utils.castView(view, R.id.tv_check_exchangeable_list, "field 'tvCheckExchangeableList'", TextView.class);
    viewCheckExchangeableList = view;
    // ButterKnife's debouncing listener drops clicks that arrive too close together, so a double
    // tap reaches the listener once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClicked();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    AddOnBottomView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the exception above.
    this.target = null;

    target.tvTotal = null;
    target.tvTipExchange = null;
    target.tvCheckExchangeableList = null;

    viewCheckExchangeableList.setOnClickListener(null);
    viewCheckExchangeableList = null;
  }
}
