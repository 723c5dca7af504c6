/*
 * Connects a MultipleResearchView to the views it needs and sends taps on its gradient button to
 * its onViewClicked. The two-argument constructor looks up three views and the button under a
 * source view and stores them in the target's fields. It also attaches a debouncing click listener
 * to the button. unbind reverses this: it nulls the fields and removes the listener, and it may
 * run only once.
 */
package com.priberix.order.view.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.framework.views.GradientButton;
import com.priberix.order.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class MultipleResearchView_ViewBinding implements Unbinder{
  private MultipleResearchView target;

  /**
   * Holds the button that carries the click listener, so unbind can detach the listener from that
   * same view.
   */
  private View view7f0b0069;

  public MultipleResearchView_ViewBinding(MultipleResearchView target) {
    // The target serves as its own source, so every lookup searches the target's view hierarchy.
    this(target, target);
  }

  public MultipleResearchView_ViewBinding(final MultipleResearchView target, View source) {
    this.target = target;
    View view;
    // Fails with this description if no view has the id or the view is not a TextView.
    target.tvQuesIndicator = Utils.findRequiredViewAsType(source, R.id.tv_ques_indicator, "field 'tvQuesIndicator'", TextView.class);
    target.tvQuesName = Utils.findRequiredViewAsType(source, R.id.tv_ques_name, "field 'tvQuesName'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // The button is found once and then cast, so the field and the click source are the same
    // instance.
    view = Utils.findRequiredView(source, R.id.btn_gradient, "field 'btnGradient' and method 'onViewClicked'");
    target.btnGradient = Utils.castView(view, R.id.btn_gradient, "field 'btnGradient'", GradientButton.class);
    view7f0b0069 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Instrumentation hooks wrap the handler: enter before the call, exit after it.
        NBSActionInstrumentation.onClickEventEnter(p0,this);
        target.onViewClicked();
        NBSActionInstrumentation.onClickEventExit();

      }
    });
  }

  @Override
  public void unbind() {
    MultipleResearchView target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQuesIndicator = null;
    target.tvQuesName = null;
    target.recyclerView = null;
    target.btnGradient = null;

    // Removing the listener drops the closure's reference to the target.
    view7f0b0069.setOnClickListener(null);
    view7f0b0069 = null;
  }
}
