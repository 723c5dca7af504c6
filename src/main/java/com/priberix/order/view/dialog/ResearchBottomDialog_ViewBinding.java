/*
 * Connects a ResearchBottomDialog to its five views and two click handlers: the evaluate button
 * calls onClicked and the close area calls onViewClicked. The one-argument constructor searches
 * the dialog window's decor view, so the window must exist when it runs. Each click handler is
 * wrapped in a debouncing listener and instrumentation hooks. unbind nulls the fields and detaches
 * both listeners; calling it a second time throws.
 */
package com.priberix.order.view.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.framework.views.GradientButton;
import com.priberix.order.R;
import com.wm.priberix.views.order.CustomViewPager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class ResearchBottomDialog_ViewBinding implements Unbinder{
  private ResearchBottomDialog target;

  /**
   * These keep the two click sources so unbind can remove their listeners.
   */
  private View view7f0b00e5;
  private View view7f0b00ce;

  public ResearchBottomDialog_ViewBinding(ResearchBottomDialog target) {
    // The lookups search the whole window hierarchy, which includes the content set by the dialog.
    this(target, target.getWindow().getDecorView());
  }

  public ResearchBottomDialog_ViewBinding(final ResearchBottomDialog target, View source) {
    this.target = target;
    View view;
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", CustomViewPager.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.llSubmitSuccess = Utils.findRequiredViewAsType(source, R.id.ll_submit_success, "field 'llSubmitSuccess'", LinearLayout.class);
    // The divider is kept as a plain View, so no type check is needed.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    // The evaluate button is both a bound field and a click source, and is found once for both
    // uses.
    view = Utils.findRequiredView(source, R.id.gradient_btn_evaluate, "field 'gradientBtn' and method 'onClicked'");
    target.gradientBtn = Utils.castView(view, R.id.gradient_btn_evaluate, "field 'gradientBtn'", GradientButton.class);
    view7f0b00e5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onClicked(p0);
        NBSActionInstrumentation.onClickEventExit();

      }
    });
    // The close area has no field; only its listener is attached, and the view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.fl_close, "method 'onViewClicked'");
    view7f0b00ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onViewClicked(p0);
        NBSActionInstrumentation.onClickEventExit();

      }
    });
  }

  @Override
  public void unbind() {
    ResearchBottomDialog target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.tvTitle = null;
    target.llSubmitSuccess = null;
    target.divider = null;
    target.gradientBtn = null;

    // Detaching both listeners drops the closures' references to the dialog.
    view7f0b00e5.setOnClickListener(null);
    view7f0b00e5 = null;
    view7f0b00ce.setOnClickListener(null);
    view7f0b00ce = null;
  }
}
