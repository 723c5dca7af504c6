/*
 * Wires MultipleResearchView's indicator, title, list and button fields from the inflated view
 * tree and routes taps on the button to its onViewClicked method. unbind undoes both the field
 * assignments and the click listener.
 */
package com.wm.priberix.views;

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

  public MultipleResearchView_ViewBinding(final MultipleResearchView target, View source) {
    this.target = target;

    View view;
    target.tvQuesIndicator = Utils.findRequiredViewAsType(source, R.id.tv_ques_indicator, "field 'tvQuesIndicator'", TextView.class);
    target.tvQuesName = Utils.findRequiredViewAsType(source, R.id.tv_ques_name, "field 'tvQuesName'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_gradient, "field 'btnGradient' and method 'onViewClicked'");
    target.btnGradient = Utils.castView(view, R.id.btn_gradient, "field 'btnGradient'", GradientButton.class);
    // The raw button view is kept so that unbind can detach its click listener after the typed
    // field has been nulled.
    btnGradientView = view;
    // ButterKnife's debouncing listener drops a repeated tap that arrives straight after one
    // already being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The enter and exit calls bracket the handler so the instrumentation records the click.
        // Exit is reached only if onViewClicked returns normally.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onViewClicked();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    MultipleResearchView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQuesIndicator = null;
    target.tvQuesName = null;
    target.recyclerView = null;
    target.btnGradient = null;

    // Removing the listener stops the button from calling into a view that has already been
    // unbound.
    btnGradientView.setOnClickListener(null);
    btnGradientView = null;
  }
}
