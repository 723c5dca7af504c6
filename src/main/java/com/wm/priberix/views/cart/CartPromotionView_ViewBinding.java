/*
 * Binds the view fields of CartPromotionView to views in the inflated layout and routes clicks on
 * the select area to its selectAll method. unbind nulls the fields and detaches that click
 * listener.
 */
package com.wm.priberix.views.cart;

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
   * Kept so that unbind can still detach the click listener after the target's fields are cleared.
   */
  private View selectLayoutView;

  public CartPromotionView_ViewBinding(CartPromotionView target, View source) {
    this.target = target;

    target.mRootLayout = Utils.findRequiredView(source, R.id.cart_promotion_root_layout, "field 'mRootLayout'");
    View view;
    view = Utils.findRequiredView(source, R.id.cart_promotion_select_layout, "field 'mSelectLayout' and method 'selectAll'");
    target.mSelectLayout = view;
    selectLayoutView = view;
    // ButterKnife's debouncing listener ignores a click that arrives right after one it has
    // handled, so a fast double tap cannot toggle the checkbox twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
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
    // Unbinding twice throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLayout = null;
    target.mSelectLayout = null;
    target.mSelectCB = null;
    target.mPromotionLaberTV = null;
    target.mPromotionDescTV = null;
    target.mSatisfyDescTV = null;

    // Removing the listener stops later clicks from calling selectAll on a view whose fields are
    // now null.
    selectLayoutView.setOnClickListener(null);
    selectLayoutView = null;
  }
}
