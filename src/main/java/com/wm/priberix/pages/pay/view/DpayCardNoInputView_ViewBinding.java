/*
 * Connects DpayCardNoInputView to its inflated layout. The constructor looks up the text field,
 * clear icon and forward button by id and stores them in the view's fields. It also attaches
 * debouncing click listeners that call clearInput and forward, each call wrapped in
 * instrumentation enter and exit calls. unbind reverses this by clearing the fields and listeners,
 * and it may run only once.
 */
package com.wm.priberix.pages.pay.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class DpayCardNoInputView_ViewBinding implements Unbinder {
  private DpayCardNoInputView target;

  /**
   * Kept so unbind can detach the listener attached in the constructor.
   */
  private View viewClearInput;

  private View viewForward;

  public DpayCardNoInputView_ViewBinding(final DpayCardNoInputView target, View source) {
    this.target = target;

    View view;
    target.mInputET = Utils.findRequiredViewAsType(source, R.id.cardno_input_et, "field 'mInputET'", EditText.class);
    // The same view is both the mClearIV field and the clearInput click target, so it is looked up
    // once and then cast.
    view = Utils.findRequiredView(source, R.id.cardno_input_clear_iv, "field 'mClearIV' and method 'clearInput'");
    target.mClearIV = Utils.castView(view, R.id.cardno_input_clear_iv, "field 'mClearIV'", ImageView.class);
    viewClearInput = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.clearInput();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.cardno_input_forward, "field 'mForwardTV' and method 'forward'");
    target.mForwardTV = Utils.castView(view, R.id.cardno_input_forward, "field 'mForwardTV'", TextView.class);
    viewForward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.forward();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  public void unbind() {
    DpayCardNoInputView target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputET = null;
    target.mClearIV = null;
    target.mForwardTV = null;

    viewClearInput.setOnClickListener(null);
    viewClearInput = null;
    viewForward.setOnClickListener(null);
    viewForward = null;
  }
}
