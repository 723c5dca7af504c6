/*
 * Connects DpayCardPayView to its inflated layout. The constructor looks up the card icon, name,
 * number, SMS code field, get-code button and pay button by id and stores them in the view's
 * fields. It attaches debouncing click listeners to three views, which call getSmsCode, doPay and
 * changeCard, each call wrapped in instrumentation enter and exit calls. unbind clears those
 * fields and listeners, and it throws if run a second time.
 */
package com.wm.priberix.pages.pay.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class DpayCardPayView_ViewBinding implements Unbinder {
  private DpayCardPayView target;

  /**
   * The three clickable views are kept here only so unbind can detach their listeners.
   */
  private View viewGetSmsCode;

  private View viewDoPay;

  private View viewChangeCard;

  public DpayCardPayView_ViewBinding(final DpayCardPayView target, View source) {
    this.target = target;

    View view;
    target.mCardIconIV = Utils.findRequiredViewAsType(source, R.id.card_pay_card_icon_iv, "field 'mCardIconIV'", GAImageView.class);
    target.mCardNameTV = Utils.findRequiredViewAsType(source, R.id.card_pay_card_name_tv, "field 'mCardNameTV'", TextView.class);
    target.mCardNoTV = Utils.findRequiredViewAsType(source, R.id.card_pay_cardno_tv, "field 'mCardNoTV'", TextView.class);
    target.mSmsCodeET = Utils.findRequiredViewAsType(source, R.id.card_pay_sms_code_et, "field 'mSmsCodeET'", EditText.class);
    // This view is both the mGetSmsCodeTV field and the getSmsCode click target, so one lookup
    // serves both before the cast to TextView.
    view = Utils.findRequiredView(source, R.id.card_pay_get_sms_code_tv, "field 'mGetSmsCodeTV' and method 'getSmsCode'");
    target.mGetSmsCodeTV = Utils.castView(view, R.id.card_pay_get_sms_code_tv, "field 'mGetSmsCodeTV'", TextView.class);
    viewGetSmsCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.getSmsCode();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_pay_dopay_tv, "field 'mDoPayTV' and method 'doPay'");
    target.mDoPayTV = Utils.castView(view, R.id.card_pay_dopay_tv, "field 'mDoPayTV'", TextView.class);
    viewDoPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.doPay();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // The card-info layout has no field of its own; it is looked up only to attach the changeCard
    // click.
    view = Utils.findRequiredView(source, R.id.card_pay_card_info_layout, "method 'changeCard'");
    viewChangeCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.changeCard();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    DpayCardPayView target = this.target;
    // After the first unbind target is null, so a repeat call fails here before touching any
    // field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCardIconIV = null;
    target.mCardNameTV = null;
    target.mCardNoTV = null;
    target.mSmsCodeET = null;
    target.mGetSmsCodeTV = null;
    target.mDoPayTV = null;

    // Removing the listeners drops the anonymous listeners, which captured target in the
    // constructor.
    viewGetSmsCode.setOnClickListener(null);
    viewGetSmsCode = null;
    viewDoPay.setOnClickListener(null);
    viewDoPay = null;
    viewChangeCard.setOnClickListener(null);
    viewChangeCard = null;
  }
}
