/*
 * Binds the drawer's content, title, list, mask and confirm views into its fields. It attaches
 * debounced click handlers that call maskClick(), confirmClick() and resetClick(), wrapping each
 * call in the instrumentation enter and exit calls. unbind() nulls the fields, detaches the three
 * listeners, and fails if called twice.
 */
package com.priberix.category.views;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.category.R;
import com.priberix.framework.views.GradientButton;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class CategoryFilterDrawerView_ViewBinding implements Unbinder {

  private CategoryFilterDrawerView target;

  /**
   * Clicked views are kept here so unbind() can remove their listeners; the reset view has no
   * field on the target.
   */
  private View vMaskView;
  private View vConfirmView;
  private View vResetView;

  public CategoryFilterDrawerView_ViewBinding(CategoryFilterDrawerView target) {
    this(target, target);
  }

  /**
   * target is final because the anonymous click listeners call its methods.
   */
  public CategoryFilterDrawerView_ViewBinding(final CategoryFilterDrawerView target, View source) {
    this.target = target;

    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    View view = Utils.findRequiredView(source, R.id.v_mask, "field 'vMask' and method 'maskClick'");
    target.vMask = view;
    vMaskView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before doClick() reaches the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.maskClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.v_confirm, "field 'vConfirm' and method 'confirmClick'");
    // The v_confirm view must be a GradientButton, or the cast fails with an error naming
    // vConfirm.
    target.vConfirm = Utils.castView(view, R.id.v_confirm, "field 'vConfirm'", GradientButton.class);
    vConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.confirmClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // The reset view is looked up only to attach resetClick(); it is not stored on the target.
    view = Utils.findRequiredView(source, R.id.v_reset, "method 'resetClick'");
    vResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.resetClick();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    CategoryFilterDrawerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlContent = null;
    target.tvTitle = null;
    target.listview = null;
    target.vMask = null;
    target.vConfirm = null;

    // Listeners are cleared before the view references are dropped, so the views no longer call
    // into the unbound target.
    vMaskView.setOnClickListener(null);
    vMaskView = null;
    vConfirmView.setOnClickListener(null);
    vConfirmView = null;
    vResetView.setOnClickListener(null);
    vResetView = null;
  }
}
