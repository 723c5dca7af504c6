/*
 * Binding class ButterKnife pairs with WareCountView. The constructor finds the three views in
 * source, stores them in the target's fields, and routes debounced taps on the icons to subCount
 * and addCount. Each tap is wrapped in NBSActionInstrumentation enter and exit calls. unbind
 * reverses all of this, and only once.
 */
package com.wm.priberix.waredetail.baseinfo;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class WareCountView_ViewBinding implements Unbinder {
  private WareCountView target;

  private View subView;
  private View addView;

  public WareCountView_ViewBinding(final WareCountView target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is absent from source.
    view = Utils.findRequiredView(source, R.id.ware_count_sub_iv, "field 'mSubIV' and method 'subCount'");
    target.mSubIV = Utils.castView(view, R.id.ware_count_sub_iv, "field 'mSubIV'", ImageView.class);
    // The icon views are kept so unbind can detach their listeners after the target's fields are
    // cleared.
    subView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        NBSActionInstrumentation.onClickEventEnter(clickedView, this);
        target.subCount();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.ware_count_add_iv, "field 'mAddIV' and method 'addCount'");
    target.mAddIV = Utils.castView(view, R.id.ware_count_add_iv, "field 'mAddIV'", ImageView.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        NBSActionInstrumentation.onClickEventEnter(clickedView, this);
        target.addCount();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.mNumberTV = Utils.findRequiredViewAsType(source, R.id.ware_count_number_tv, "field 'mNumberTV'", DMTickerView.class);
  }

  @Override
  public void unbind() {
    WareCountView target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSubIV = null;
    target.mAddIV = null;
    target.mNumberTV = null;

    // Removing the listeners drops the anonymous listeners' hold on target.
    subView.setOnClickListener(null);
    subView = null;
    addView.setOnClickListener(null);
    addView = null;
  }
}
