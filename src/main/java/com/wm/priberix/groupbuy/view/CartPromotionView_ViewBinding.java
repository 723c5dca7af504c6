/*
 * Binds CartPromotionView's views and routes taps on the select layout to the view's selectAll
 * method. The binder keeps its own reference to that layout, so unbind can still detach the
 * listener after the target's fields are nulled. Calling unbind twice throws.
 */
package com.wm.priberix.groupbuy.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class CartPromotionView_ViewBinding implements Unbinder {
  private CartPromotionView target;

  /**
   * Held separately because target.mSelectLayout is cleared before the listener is removed in
   * unbind.
   */
  private View selectLayoutView;

  public CartPromotionView_ViewBinding(final CartPromotionView target, View source) {
    this.target = target;

    View view;
    target.mRootLayout = Utils.findRequiredView(source, R.id.cart_promotion_root_layout, "field 'mRootLayout'");
    // The message names both the field and the method, so a missing id reports both.
    view = Utils.findRequiredView(source, R.id.cart_promotion_select_layout, "field 'mSelectLayout' and method 'selectAll'");
    target.mSelectLayout = view;
    selectLayoutView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid double
    // tap calls selectAll once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        NBSActionInstrumentation.onClickEventEnter(clickedView, this);
        target.selectAll();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.mSelectCB = Utils.findRequiredViewAsType(source, R.id.cart_promotion_select_cb, "field 'mSelectCB'", CheckBox.class);
    target.mPromotionLaberTV = Utils.findRequiredViewAsType(source, R.id.cart_promotion_laber_tv, "field 'mPromotionLaberTV'", TextView.class);
    target.mPromotionDescTV = Utils.findRequiredViewAsType(source, R.id.cart_promotion_desc_tv, "field 'mPromotionDescTV'", TextView.class);
    target.mSatisfyDescTV = Utils.findRequiredViewAsType(source, R.id.cart_promotion_satisfy_tv, "field 'mSatisfyDescTV'", TextView.class);
  }

  @Override
  public void unbind() {
    CartPromotionView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLayout = null;
    target.mSelectLayout = null;
    target.mSelectCB = null;
    target.mPromotionLaberTV = null;
    target.mPromotionDescTV = null;
    target.mSatisfyDescTV = null;

    // Removing the listener stops the layout from keeping a reference to the unbound target
    // through the anonymous class.
    selectLayoutView.setOnClickListener(null);
    selectLayoutView = null;
  }
}
