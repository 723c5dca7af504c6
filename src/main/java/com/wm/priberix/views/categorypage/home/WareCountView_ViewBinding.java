/*
 * Connects WareCountView to its inflated children. The constructor looks up the minus button, the
 * plus button and the number view in source and writes them into the target's fields. It also sets
 * debounced click listeners on the two buttons, which call subCount and addCount, with each call
 * wrapped by NBSActionInstrumentation enter and exit. References to both buttons are kept so
 * unbind can detach the listeners. unbind may run only once: it clears the fields and listeners,
 * and a second call throws.
 */
package com.wm.priberix.views.categorypage.home;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.views.DMTickerView;

public class WareCountView_ViewBinding implements Unbinder {
  private WareCountView target;

  private View subButton;
  private View addButton;

  public WareCountView_ViewBinding(final WareCountView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, and the text names the field and method for
    // that error message.
    view = Utils.findRequiredView(source, R.id.ware_count_sub_iv, "field 'mSubIV' and method 'subCount'");
    target.mSubIV = Utils.castView(view, R.id.ware_count_sub_iv, "field 'mSubIV'", ImageView.class);
    subButton = view;
    // ButterKnife's debouncing listener lets only one of several rapid taps through to the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Exit must follow the target call so the pair brackets exactly one click.
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.subCount();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.ware_count_add_iv, "field 'mAddIV' and method 'addCount'");
    target.mAddIV = Utils.castView(view, R.id.ware_count_add_iv, "field 'mAddIV'", ImageView.class);
    addButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.addCount();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.mNumberTV = Utils.findRequiredViewAsType(source, R.id.ware_count_number_tv, "field 'mNumberTV'", DMTickerView.class);
  }

  @Override
  public void unbind() {
    WareCountView target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSubIV = null;
    target.mAddIV = null;
    target.mNumberTV = null;

    // Removing the listeners drops the anonymous classes, which still hold the target.
    subButton.setOnClickListener(null);
    subButton = null;
    addButton.setOnClickListener(null);
    addButton = null;
  }
}
