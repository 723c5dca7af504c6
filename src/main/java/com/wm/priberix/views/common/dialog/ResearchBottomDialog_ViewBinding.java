/*
 * Wires ResearchBottomDialog's annotated fields and click handler to views found in the given
 * source view, and undoes that wiring on unbind. The evaluate button is stored as a field and also
 * given a listener, while the close view only gets a listener. Both call onViewClicked with the
 * clicked view, which tells them apart by id. Each handler call is bracketed by instrumentation
 * enter and exit calls.
 */
package com.wm.priberix.views.common.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.framework.views.GradientButton;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.views.order.CustomViewPager;

public class ResearchBottomDialog_ViewBinding implements Unbinder {
  private ResearchBottomDialog target;

  /**
   * Clickable views are kept here so unbind can remove their listeners.
   */
  private View viewGradientBtnEvaluate;

  private View viewFlClose;

  public ResearchBottomDialog_ViewBinding(final ResearchBottomDialog target, View source) {
    this.target = target;

    View view;
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", CustomViewPager.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.llSubmitSuccess = Utils.findRequiredViewAsType(source, R.id.ll_submit_success, "field 'llSubmitSuccess'", LinearLayout.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    // One lookup serves both the gradientBtn field and the click listener; castView checks that
    // the view is a GradientButton.
    view = Utils.findRequiredView(source, R.id.gradient_btn_evaluate, "field 'gradientBtn' and method 'onViewClicked'");
    target.gradientBtn = Utils.castView(view, R.id.gradient_btn_evaluate, "field 'gradientBtn'", GradientButton.class);
    viewGradientBtnEvaluate = view;
    // DebouncingOnClickListener ignores a click that comes right after another, so a quick double
    // tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
        target.onViewClicked(clicked);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_close, "method 'onViewClicked'");
    viewFlClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        NBSActionInstrumentation.onClickEventEnter(clicked, this);
        target.onViewClicked(clicked);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    ResearchBottomDialog target = this.target;
    // Because target is cleared first, a second unbind fails with this exception instead of
    // clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.tvTitle = null;
    target.llSubmitSuccess = null;
    target.divider = null;
    target.gradientBtn = null;

    viewGradientBtnEvaluate.setOnClickListener(null);
    viewGradientBtnEvaluate = null;
    viewFlClose.setOnClickListener(null);
    viewFlClose = null;
  }
}
