/*
 * Assigns MultipleResearchView's indicator, title, grid and button fields from the inflated
 * layout. Button taps go to onViewClicked through a debouncing listener wrapped in
 * NBSActionInstrumentation calls. unbind nulls those fields and the button listener, and throws if
 * called again after the bindings are cleared.
 */
package com.wm.priberix.order;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.framework.views.GradientButton;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class MultipleResearchView_ViewBinding implements Unbinder {
  private MultipleResearchView target;

  private View btnGradientView;

  public MultipleResearchView_ViewBinding(MultipleResearchView target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing, so the layout must contain all four views.
    target.tvQuesIndicator = Utils.findRequiredViewAsType(source, R.id.tv_ques_indicator, "field 'tvQuesIndicator'", TextView.class);
    target.tvQuesName = Utils.findRequiredViewAsType(source, R.id.tv_ques_name, "field 'tvQuesName'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    View view;
    // The button view is kept in its own field so unbind can remove its listener after the
    // target's fields are nulled.
    btnGradientView = view = Utils.findRequiredView(source, R.id.btn_gradient, "field 'btnGradient' and method 'onViewClicked'");
    target.btnGradient = Utils.castView(view, R.id.btn_gradient, "field 'btnGradient'", GradientButton.class);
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
    MultipleResearchView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw.
    this.target = null;

    target.tvQuesIndicator = null;
    target.tvQuesName = null;
    target.recyclerView = null;
    target.btnGradient = null;

    btnGradientView.setOnClickListener(null);
    btnGradientView = null;
  }
}
