/*
 * Fills and clears the confirm view's eight child fields. The constructor looks up each id in the
 * source root and casts it to the field's type, including the custom progress bar. unbind nulls
 * the eight fields and its own target reference, after which a second unbind throws
 * IllegalStateException.
 */
package com.wm.priberix.pages.pay.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class DPayConfirmView_ViewBinding implements Unbinder {
  private DPayConfirmView target;

  public DPayConfirmView_ViewBinding(DPayConfirmView target, View source) {
    this.target = target;

    target.mIcCardPay = Utils.findRequiredViewAsType(source, R.id.ic_card_pay, "field 'mIcCardPay'", ImageView.class);
    target.mIcCardRecharge = Utils.findRequiredViewAsType(source, R.id.ic_card_recharge, "field 'mIcCardRecharge'", ImageView.class);
    target.mIcOrderPay = Utils.findRequiredViewAsType(source, R.id.ic_order_pay, "field 'mIcOrderPay'", ImageView.class);
    target.mTvCardPay = Utils.findRequiredViewAsType(source, R.id.tv_card_pay, "field 'mTvCardPay'", TextView.class);
    target.mTvCardRecharge = Utils.findRequiredViewAsType(source, R.id.tv_card_recharge, "field 'mTvCardRecharge'", TextView.class);
    target.mTvOrderPay = Utils.findRequiredViewAsType(source, R.id.tv_order_pay, "field 'mTvOrderPay'", TextView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mContainer'", FrameLayout.class);
    // The progress bar lookup casts to DPayConfirmProgress, so the layout must declare that view
    // class under this id.
    target.mLine = Utils.findRequiredViewAsType(source, R.id.pay_confirm_progress, "field 'mLine'", DPayConfirmProgress.class);
  }

  @Override
  public void unbind() {
    DPayConfirmView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes the check above reject any repeat call.
    this.target = null;

    target.mIcCardPay = null;
    target.mIcCardRecharge = null;
    target.mIcOrderPay = null;
    target.mTvCardPay = null;
    target.mTvCardRecharge = null;
    target.mTvOrderPay = null;
    target.mContainer = null;
    target.mLine = null;
  }
}
