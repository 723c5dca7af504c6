/*
 * Binds WaresInputFragment's seven input-screen views to its fields by resource id and attaches
 * click handlers to four of them: the delete icon, the pre-buy list icon, the scan button and the
 * confirm button. unbind nulls the same seven fields. Each lookup is required, so the layout must
 * contain every id before bind runs.
 */
package com.wm.priberix.pages.home.scan.wares;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wm.priberix.R;

public class WaresInputFragment$$ViewBinder<T extends WaresInputFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.smartgo_ware_input_tip_tv, "field 'mInputTipTV'");
    target.mInputTipTV = finder.castView(view, R.id.smartgo_ware_input_tip_tv, "field 'mInputTipTV'");
    view = finder.findRequiredView(source, R.id.smartgo_ware_input_et, "field 'mManualInputET'");
    target.mManualInputET = finder.castView(view, R.id.smartgo_ware_input_et, "field 'mManualInputET'");
    // The delete icon is both a bound field and the click target that clears the input.
    view = finder.findRequiredView(source, R.id.smartgo_ware_input_delete_iv, "field 'mManualInputDeleteIV' and method 'actionDeleteText'");
    target.mManualInputDeleteIV = finder.castView(view, R.id.smartgo_ware_input_delete_iv, "field 'mManualInputDeleteIV'");
    // Each handler is a debouncing listener, so a burst of taps on one control results in a single
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.actionDeleteText();
      }
    });
    view = finder.findRequiredView(source, R.id.smartgo_ware_input_prebuy_count_tv, "field 'mPrebuyListCountTV'");
    target.mPrebuyListCountTV = finder.castView(view, R.id.smartgo_ware_input_prebuy_count_tv, "field 'mPrebuyListCountTV'");
    view = finder.findRequiredView(source, R.id.smartgo_ware_input_prebuy_list_iv, "field 'mPrebuyListIV' and method 'actionInputPreBuyList'");
    target.mPrebuyListIV = finder.castView(view, R.id.smartgo_ware_input_prebuy_list_iv, "field 'mPrebuyListIV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.actionInputPreBuyList();
      }
    });
    view = finder.findRequiredView(source, R.id.smartgo_ware_input_scan_btn, "field 'mScanBTN' and method 'actionScan'");
    target.mScanBTN = finder.castView(view, R.id.smartgo_ware_input_scan_btn, "field 'mScanBTN'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.actionScan();
      }
    });
    // The confirm button's clicks reach actionInputSure even while the fragment has it disabled,
    // if the view itself is disabled nothing is delivered.
    view = finder.findRequiredView(source, R.id.smartgo_ware_input_sure_btn, "field 'mSureBTN' and method 'actionInputSure'");
    target.mSureBTN = finder.castView(view, R.id.smartgo_ware_input_sure_btn, "field 'mSureBTN'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.actionInputSure();
      }
    });
  }

  /**
   * Listeners attached in bind are not removed here; only the field references are cleared.
   */
  @Override public void unbind(T target) {
    target.mInputTipTV = null;
    target.mManualInputET = null;
    target.mManualInputDeleteIV = null;
    target.mPrebuyListCountTV = null;
    target.mPrebuyListIV = null;
    target.mScanBTN = null;
    target.mSureBTN = null;
  }
}
