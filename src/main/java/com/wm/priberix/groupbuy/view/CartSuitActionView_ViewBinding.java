/*
 * Wires CartSuitActionView's annotated fields and its select-layout click for ButterKnife, which
 * creates this class when the view calls ButterKnife.bind on itself. The constructor fills each
 * field from the inflated hierarchy and unbind clears them again, so unbind is valid once per
 * binding.
 */
package com.wm.priberix.groupbuy.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.views.cart.ChooseCountView;

public class CartSuitActionView_ViewBinding implements Unbinder {
  private CartSuitActionView target;

  /**
   * Kept only so that unbind can detach the click listener set on it.
   */
  private View viewSelectLayout;

  public CartSuitActionView_ViewBinding(final CartSuitActionView target, View source) {
    this.target = target;

    View view;
    // Every lookup is required: a missing id or a view of the wrong type makes ButterKnife throw
    // during construction, and the message names the field.
    target.mRootLayout = Utils.findRequiredView(source, R.id.cart_suit_root_lauout, "field 'mRootLayout'");
    target.mSelectCB = Utils.findRequiredViewAsType(source, R.id.cart_suit_select_cb, "field 'mSelectCB'", CheckBox.class);
    target.mPriceLayout = Utils.findRequiredViewAsType(source, R.id.cart_suit_total_price_layout, "field 'mPriceLayout'", LinearLayout.class);
    target.mSuitPrice = Utils.findRequiredViewAsType(source, R.id.cart_suit_total_price, "field 'mSuitPrice'", TextView.class);
    target.mChooseCountView = Utils.findRequiredViewAsType(source, R.id.cart_suit_choose_count_view, "field 'mChooseCountView'", ChooseCountView.class);
    target.mAvaliableText = Utils.findRequiredViewAsType(source, R.id.cart_suit_avaliable_text, "field 'mAvaliableText'", TextView.class);
    target.mCountTips = Utils.findRequiredViewAsType(source, R.id.cart_suit_count_tip_view, "field 'mCountTips'", TextView.class);
    target.mDivider = Utils.findRequiredView(source, R.id.cart_suit_divider_view, "field 'mDivider'");
    target.mLimitePop = Utils.findRequiredViewAsType(source, R.id.cart_suit_count_tip_pop, "field 'mLimitePop'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cart_suit_select_layout, "method 'selectAll'");
    viewSelectLayout = view;
    // The debouncing listener drops a click that follows another too quickly, and the
    // instrumentation enter and exit calls bracket the selectAll call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.selectAll();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    CartSuitActionView target = this.target;
    // A second unbind throws instead of silently doing nothing.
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

    // The listener holds the final target, so removing it stops a later click from calling
    // selectAll on a view whose fields are now null.
    viewSelectLayout.setOnClickListener(null);
    viewSelectLayout = null;
  }
}
