/*
 * Connects the scan fragment's eight annotated fields to views in its layout and wires three of
 * those views to tap handlers. Each lookup fails when the id is missing, and the error names the
 * field. unbind clears every field, so the fragment keeps no view references after its binding
 * ends.
 */
package com.wm.priberix.pages.home.scan.wares;

import android.view.View;

import com.wm.priberix.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class WaresScanFragment$$ViewBinder<T extends com.wm.priberix.pages.home.scan.wares.WaresScanFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used only in the error raised when the view is absent.
    view = finder.findRequiredView(source, R.id.smartgo_ware_scan_zbarview, "field 'mZbarView'");
    target.mZbarView = finder.castView(view, R.id.smartgo_ware_scan_zbarview, "field 'mZbarView'");
    view = finder.findRequiredView(source, R.id.smartgo_ware_scan_tip_tv, "field 'mScanTipTV'");
    target.mScanTipTV = finder.castView(view, R.id.smartgo_ware_scan_tip_tv, "field 'mScanTipTV'");
    view = finder.findRequiredView(source, R.id.smartgo_ware_scan_prebuy_count_tv, "field 'mPrebuyListCountTV'");
    target.mPrebuyListCountTV = finder.castView(view, R.id.smartgo_ware_scan_prebuy_count_tv, "field 'mPrebuyListCountTV'");
    // This view is both stored in a field and made clickable; the debouncing listener drops rapid
    // repeated taps before it calls the handler.
    view = finder.findRequiredView(source, R.id.smartgo_ware_scan_prebuy_list_iv, "field 'mPrebuyListIV' and method 'actionShowPrebugList'");
    target.mPrebuyListIV = finder.castView(view, R.id.smartgo_ware_scan_prebuy_list_iv, "field 'mPrebuyListIV'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.actionShowPrebugList();
        }
      });
    // Tapping this button makes the fragment ask its host, through the switch listener, to show
    // manual input.
    view = finder.findRequiredView(source, R.id.smartgo_ware_scan_manualinput_btn, "field 'mManualInputBTN' and method 'actionManualInput'");
    target.mManualInputBTN = finder.castView(view, R.id.smartgo_ware_scan_manualinput_btn, "field 'mManualInputBTN'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.actionManualInput();
        }
      });
    view = finder.findRequiredView(source, R.id.smartgo_ware_scan_flashlight_layout, "field 'mFlashlightLayout' and method 'actionSwitchFlashlight'");
    // The field is typed as a plain View, so no cast is needed.
    target.mFlashlightLayout = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.actionSwitchFlashlight();
        }
      });
    view = finder.findRequiredView(source, R.id.smartgo_ware_scan_flashlight_tv, "field 'mFlashlightTV'");
    target.mFlashlightTV = finder.castView(view, R.id.smartgo_ware_scan_flashlight_tv, "field 'mFlashlightTV'");
    view = finder.findRequiredView(source, R.id.smartgo_ware_scan_flashlight_iv, "field 'mFlashlightIV'");
    target.mFlashlightIV = finder.castView(view, R.id.smartgo_ware_scan_flashlight_iv, "field 'mFlashlightIV'");
  }

  /**
   * Each of the eight fields set in bind is nulled here, including the clickable ones; the click
   * listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mZbarView = null;
    target.mScanTipTV = null;
    target.mPrebuyListCountTV = null;
    target.mPrebuyListIV = null;
    target.mManualInputBTN = null;
    target.mFlashlightLayout = null;
    target.mFlashlightTV = null;
    target.mFlashlightIV = null;
  }
}
