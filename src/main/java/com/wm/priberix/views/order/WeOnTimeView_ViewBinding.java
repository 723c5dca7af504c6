/*
 * Connects WeOnTimeView to its layout. It assigns the four bound views by id and puts a click
 * listener on ll_root that calls onViewClicked between instrumentation enter and exit hooks.
 * unbind nulls the fields and removes that listener, which is why the root view is kept in
 * llRootView.
 */
package com.wm.priberix.views.order;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class WeOnTimeView_ViewBinding implements Unbinder {
  private WeOnTimeView target;

  private View llRootView;

  public WeOnTimeView_ViewBinding(final WeOnTimeView target, View source) {
    this.target = target;

    View view;
    target.netImageView = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'netImageView'", GAImageView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    target.tvBtn = Utils.findRequiredViewAsType(source, R.id.tv_btn, "field 'tvBtn'", TextView.class);
    target.llBtn = Utils.findRequiredView(source, R.id.ll_btn, "field 'llBtn'");
    view = Utils.findRequiredView(source, R.id.ll_root, "method 'onViewClicked'");
    llRootView = view;
    // The debouncing listener passes doClick only the first of several clicks posted within the
    // same frame. onViewClicked adds its own isFastClick check on top.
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
    WeOnTimeView target = this.target;
    // target is cleared first, so a second unbind throws before llRootView is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.netImageView = null;
    target.tvDes = null;
    target.tvBtn = null;
    target.llBtn = null;

    llRootView.setOnClickListener(null);
    llRootView = null;
  }
}
