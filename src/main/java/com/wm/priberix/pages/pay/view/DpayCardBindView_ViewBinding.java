/*
 * Connects DpayCardBindView's annotated fields to the views under source and wires four clickable
 * ones to clearIdCard, clearTel, getSmsCode and doBindPay. Each lookup is required, so a layout
 * lacking any listed id fails in the constructor instead of leaving a null field. The clickable
 * views are kept in fields so unbind can detach their listeners. unbind clears every bound field
 * on the target and may run only once.
 */
package com.wm.priberix.pages.pay.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class DpayCardBindView_ViewBinding implements Unbinder {
  private DpayCardBindView target;

  /**
   * Views that carry click listeners, held only so unbind can remove them.
   */
  private View getSmsCodeView;

  private View clearIdCardView;

  private View clearTelView;

  private View doBindView;

  public DpayCardBindView_ViewBinding(final DpayCardBindView target, View source) {
    this.target = target;

    View view;
    target.mCardNoTV = Utils.findRequiredViewAsType(source, R.id.card_bind_cardno_tv, "field 'mCardNoTV'", TextView.class);
    target.mCardIconIV = Utils.findRequiredViewAsType(source, R.id.card_bind_card_icon_iv, "field 'mCardIconIV'", GAImageView.class);
    target.mCardNameTV = Utils.findRequiredViewAsType(source, R.id.card_bind_card_name_tv, "field 'mCardNameTV'", TextView.class);
    target.mNameET = Utils.findRequiredViewAsType(source, R.id.card_bind_name_et, "field 'mNameET'", EditText.class);
    target.mIdCardET = Utils.findRequiredViewAsType(source, R.id.card_bind_idcard_et, "field 'mIdCardET'", EditText.class);
    // The view is both a field and a click target, so it is looked up once, then cast and stored.
    view = Utils.findRequiredView(source, R.id.card_bind_clear_idcard_iv, "field 'mClearIdCardIV' and method 'clearIdCard'");
    target.mClearIdCardIV = Utils.castView(view, R.id.card_bind_clear_idcard_iv, "field 'mClearIdCardIV'", ImageView.class);
    clearIdCardView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks; the NBSActionInstrumentation enter
    // and exit calls bracket each handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.clearIdCard();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // Kept as a plain View because the target only toggles its visibility.
    target.mCreditExtraLayout = Utils.findRequiredView(source, R.id.card_bind_credit_extra_layout, "field 'mCreditExtraLayout'");
    target.mValidityET = Utils.findRequiredViewAsType(source, R.id.card_bind_validity_et, "field 'mValidityET'", EditText.class);
    target.mSecurityCodeET = Utils.findRequiredViewAsType(source, R.id.card_bind_security_code_et, "field 'mSecurityCodeET'", EditText.class);
    target.mTelET = Utils.findRequiredViewAsType(source, R.id.card_bind_tel_et, "field 'mTelET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.card_bind_clear_tel_iv, "field 'mClearTelIV' and method 'clearTel'");
    target.mClearTelIV = Utils.castView(view, R.id.card_bind_clear_tel_iv, "field 'mClearTelIV'", ImageView.class);
    clearTelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.clearTel();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.mSmsCodeET = Utils.findRequiredViewAsType(source, R.id.card_bind_sms_code_et, "field 'mSmsCodeET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.card_bind_get_sms_code_tv, "field 'mGetSmsCodeTV' and method 'getSmsCode'");
    target.mGetSmsCodeTV = Utils.castView(view, R.id.card_bind_get_sms_code_tv, "field 'mGetSmsCodeTV'", TextView.class);
    getSmsCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.getSmsCode();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_bind_dobind_tv, "field 'mDoBindTV' and method 'doBindPay'");
    target.mDoBindTV = Utils.castView(view, R.id.card_bind_dobind_tv, "field 'mDoBindTV'", TextView.class);
    doBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.doBindPay();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    DpayCardBindView target = this.target;
    // A second unbind throws, because the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCardNoTV = null;
    target.mCardIconIV = null;
    target.mCardNameTV = null;
    target.mNameET = null;
    target.mIdCardET = null;
    target.mClearIdCardIV = null;
    target.mCreditExtraLayout = null;
    target.mValidityET = null;
    target.mSecurityCodeET = null;
    target.mTelET = null;
    target.mClearTelIV = null;
    target.mSmsCodeET = null;
    target.mGetSmsCodeTV = null;
    target.mDoBindTV = null;

    // Listeners are removed so the detached views no longer call into the target.
    clearIdCardView.setOnClickListener(null);
    clearIdCardView = null;
    clearTelView.setOnClickListener(null);
    clearTelView = null;
    getSmsCodeView.setOnClickListener(null);
    getSmsCodeView = null;
    doBindView.setOnClickListener(null);
    doBindView = null;
  }
}
