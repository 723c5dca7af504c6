/*
 * Connects ScanInputCodeView's annotated fields and click handlers to the views in its inflated
 * layout, and undoes that connection in unbind. The constructor looks up each view by id. If a
 * required view is missing or has the wrong type, it fails with the quoted field name. The three
 * clicked views are kept so that unbind can clear their listeners. unbind may run only once, after
 * which the target is released.
 */
package com.wm.priberix.pages.home.scan;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class ScanInputCodeView_ViewBinding implements Unbinder {
  private ScanInputCodeView target;

  private View viewActionDeleteText;

  private View viewActionScan;

  private View viewActionInputSure;

  public ScanInputCodeView_ViewBinding(final ScanInputCodeView target, View source) {
    this.target = target;

    // One lookup serves both a field and its click handler, for the delete icon, the scan button
    // and the confirm button.
    View view;
    target.mInputRecLayout = Utils.findRequiredView(source, R.id.scan_input_layout, "field 'mInputRecLayout'");
    target.mInputTipTV = Utils.findRequiredViewAsType(source, R.id.scan_input_tip_tv, "field 'mInputTipTV'", TextView.class);
    target.mManualInputET = Utils.findRequiredViewAsType(source, R.id.scan_input_et, "field 'mManualInputET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.scan_input_delete_iv, "field 'mManualInputDeleteIV' and method 'actionDeleteText'");
    target.mManualInputDeleteIV = Utils.castView(view, R.id.scan_input_delete_iv, "field 'mManualInputDeleteIV'", ImageView.class);
    viewActionDeleteText = view;
    // Each handler is wrapped in the instrumentation enter and exit calls.
    // DebouncingOnClickListener drops a click that arrives right after another one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.actionDeleteText();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_input_scan_btn, "field 'mSwitchBTN' and method 'actionScan'");
    target.mSwitchBTN = Utils.castView(view, R.id.scan_input_scan_btn, "field 'mSwitchBTN'", Button.class);
    viewActionScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.actionScan();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_ware_input_sure_btn, "field 'mSureBTN' and method 'actionInputSure'");
    target.mSureBTN = Utils.castView(view, R.id.scan_ware_input_sure_btn, "field 'mSureBTN'", Button.class);
    viewActionInputSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.actionInputSure();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.mCardTypeSpinner = Utils.findRequiredViewAsType(source, R.id.bind_card_type, "field 'mCardTypeSpinner'", TextView.class);
    target.mCardBindStub = Utils.findRequiredView(source, R.id.bind_card_stub, "field 'mCardBindStub'");
  }

  @Override
  public void unbind() {
    ScanInputCodeView target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled and the listeners removed, so the view and its children are no longer
    // referenced through this binding.
    target.mInputRecLayout = null;
    target.mInputTipTV = null;
    target.mManualInputET = null;
    target.mManualInputDeleteIV = null;
    target.mSwitchBTN = null;
    target.mSureBTN = null;
    target.mCardTypeSpinner = null;
    target.mCardBindStub = null;

    viewActionDeleteText.setOnClickListener(null);
    viewActionDeleteText = null;
    viewActionScan.setOnClickListener(null);
    viewActionScan = null;
    viewActionInputSure.setOnClickListener(null);
    viewActionInputSure = null;
  }
}
