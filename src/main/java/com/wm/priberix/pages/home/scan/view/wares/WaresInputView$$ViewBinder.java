/*
 * Binds the seven widgets of the manual barcode input screen to WaresInputView's fields. It
 * attaches click handlers to four of them: delete text, open the pre-buy list, switch to scanning
 * and confirm the input. unbind clears the fields again.
 */
package com.wm.priberix.pages.home.scan.view.wares;

import android.view.View;

import butterknife.ButterKnife;

import com.wm.priberix.R;

public class WaresInputView$$ViewBinder<T extends com.wm.priberix.pages.home.scan.view.wares.WaresInputView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted description if the id is absent, so every listed view must
    // exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.smartgo_ware_input_tip_tv, "field 'mInputTipTV'");
    target.mInputTipTV = finder.castView(view, R.id.smartgo_ware_input_tip_tv, "field 'mInputTipTV'");
    view = finder.findRequiredView(source, R.id.smartgo_ware_input_et, "field 'mManualInputET'");
    target.mManualInputET = finder.castView(view, R.id.smartgo_ware_input_et, "field 'mManualInputET'");
    // The same view is stored in the field and then given a click listener; the description names
    // both, so a missing id reports which binding failed.
    view = finder.findRequiredView(source, R.id.smartgo_ware_input_delete_iv, "field 'mManualInputDeleteIV' and method 'actionDeleteText'");
    target.mManualInputDeleteIV = finder.castView(view, R.id.smartgo_ware_input_delete_iv, "field 'mManualInputDeleteIV'");
    // DebouncingOnClickListener ignores further clicks until the current one has been dispatched
    // and the main thread loops again, so a quick double tap calls actionDeleteText once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.actionDeleteText();
      }
    });
    view = finder.findRequiredView(source, R.id.smartgo_ware_input_prebuy_count_tv, "field 'mPrebuyListCountTV'");
    target.mPrebuyListCountTV = finder.castView(view, R.id.smartgo_ware_input_prebuy_count_tv, "field 'mPrebuyListCountTV'");
    view = finder.findRequiredView(source, R.id.smartgo_ware_input_prebuy_list_iv, "field 'mPrebuyListIV' and method 'actionInputPreBuyList'");
    target.mPrebuyListIV = finder.castView(view, R.id.smartgo_ware_input_prebuy_list_iv, "field 'mPrebuyListIV'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.actionInputPreBuyList();
      }
    });
    // The handlers call package-private methods on the target, so this binder has to sit in the
    // same package as WaresInputView.
    view = finder.findRequiredView(source, R.id.smartgo_ware_input_scan_btn, "field 'mScanBTN' and method 'actionScan'");
    target.mScanBTN = finder.castView(view, R.id.smartgo_ware_input_scan_btn, "field 'mScanBTN'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.actionScan();
      }
    });
    view = finder.findRequiredView(source, R.id.smartgo_ware_input_sure_btn, "field 'mSureBTN' and method 'actionInputSure'");
    target.mSureBTN = finder.castView(view, R.id.smartgo_ware_input_sure_btn, "field 'mSureBTN'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.actionInputSure();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay attached to the views.
    target.mInputTipTV = null;
    target.mManualInputET = null;
    target.mManualInputDeleteIV = null;
    target.mPrebuyListCountTV = null;
    target.mPrebuyListIV = null;
    target.mScanBTN = null;
    target.mSureBTN = null;
  }
}
