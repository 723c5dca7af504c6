/*
 * Binds a CartSuitActionView's annotated fields to their views by id. It also attaches a debounced
 * handler that calls selectAll() when the select layout is clicked. Every lookup is required and
 * type-checked, so a missing id or wrong class fails at bind time. unbind() may run once: it nulls
 * every field and detaches the handler, and a second call throws.
 */
package com.wm.priberix.views.cart;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class CartSuitActionView_ViewBinding implements Unbinder {
  private CartSuitActionView target;

  /**
   * Held so unbind() can remove its click handler.
   */
  private View selectLayoutView;

  /**
   * source is the view hierarchy searched; CartSuitActionView passes itself.
   */
  public CartSuitActionView_ViewBinding(final CartSuitActionView target, View source) {
    this.target = target;

    View view;
    target.mRootLayout = Utils.findRequiredView(source, R.id.cart_suit_root_lauout, "field 'mRootLayout'");
    target.mSelectCB = Utils.findRequiredViewAsType(source, R.id.cart_suit_select_cb, "field 'mSelectCB'", CheckBox.class);
    target.mPriceLayout = Utils.findRequiredViewAsType(source, R.id.cart_suit_total_price_layout, "field 'mPriceLayout'", LinearLayout.class);
    target.mSuitPrice = Utils.findRequiredViewAsType(source, R.id.cart_suit_total_price, "field 'mSuitPrice'", TextView.class);
    target.mChooseCountView = Utils.findRequiredViewAsType(source, R.id.cart_suit_choose_count_view, "field 'mChooseCountView'", ChooseCountView.class);
    target.mAvaliableText = Utils.findRequiredViewAsType(source, R.id.cart_suit_avaliable_text, "field 'mAvaliableText'", TextView.class);
    target.mCountTips = Utils.findRequiredViewAsType(source, R.id.cart_suit_count_tip_view, "field 'mCountTips'", TextView.class);
    target.mDivider = Utils.findRequiredView(source, R.id.cart_suit_divider_view, "field 'mDivider'");
    target.mLimitePop = Utils.findRequiredViewAsType(source, R.id.cart_suit_count_tip_pop, "field 'mLimitePop'", TextView.class);
    // The description names selectAll, so a failed lookup identifies the method rather than a
    // field.
    view = Utils.findRequiredView(source, R.id.cart_suit_select_layout, "method 'selectAll'");
    selectLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.selectAll();
          NBSActionInstrumentation.onClickEventExit();
        }
    });
  }

  @Override
  public void unbind() {
    CartSuitActionView target = this.target;
    // target is cleared before the fields, so a repeated call hits this guard.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLayout = null;
    target.mSelectCB = null;
    target.mPriceLayout = null;
    target.mSuitPrice = null;
    target.mChooseCountView = null;
    target.mAvaliableText = null;
    target.mCountTips = null;
    target.mDivider = null;
    target.mLimitePop = null;

    selectLayoutView.setOnClickListener(null);
    selectLayoutView = null;
  }
}
