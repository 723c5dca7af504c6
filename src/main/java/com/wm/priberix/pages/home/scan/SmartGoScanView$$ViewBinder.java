/*
 * Wires a SmartGoScanView to its inflated layout. bind looks up nine views by id in source, casts
 * them into the target's fields, and attaches debounced click listeners that call the target's
 * three action methods. unbind clears the same nine fields, so bind must run only after the layout
 * is inflated.
 */
package com.wm.priberix.pages.home.scan;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wm.priberix.R;

public class SmartGoScanView$$ViewBinder<T extends SmartGoScanView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each findRequiredView call fails with an error that includes the quoted field description
    // when the id is absent from source, so a layout missing any of these ids stops binding at
    // that view.
    target.mZbarView = finder.castView((View) finder.findRequiredView(source, R.id.smartgo_ware_scan_zbarview, "field 'mZbarView'"), R.id.smartgo_ware_scan_zbarview, "field 'mZbarView'");
    target.mScanTipTV = finder.castView((View) finder.findRequiredView(source, R.id.smartgo_ware_scan_tip_tv, "field 'mScanTipTV'"), R.id.smartgo_ware_scan_tip_tv, "field 'mScanTipTV'");
    target.mPrebuyListCountTV = finder.castView((View) finder.findRequiredView(source, R.id.smartgo_ware_scan_prebuy_count_tv, "field 'mPrebuyListCountTV'"), R.id.smartgo_ware_scan_prebuy_count_tv, "field 'mPrebuyListCountTV'");
    View view;
    // For clickable views the found View is kept in a local, so the same instance gets both the
    // field assignment and the click listener.
    view = (View) finder.findRequiredView(source, R.id.smartgo_ware_scan_prebuy_list_iv, "field 'mPrebuyListIV' and method 'actionShowPrebugList'");
    target.mPrebuyListIV = finder.castView(view, R.id.smartgo_ware_scan_prebuy_list_iv, "field 'mPrebuyListIV'");
    // DebouncingOnClickListener filters out rapid repeated clicks before forwarding to the
    // target's action method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.actionShowPrebugList();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.smartgo_ware_scan_manualinput_btn, "field 'mManualInputBTN' and method 'actionManualInput'");
    target.mManualInputBTN = finder.castView(view, R.id.smartgo_ware_scan_manualinput_btn, "field 'mManualInputBTN'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.actionManualInput();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.smartgo_ware_scan_flashlight_layout, "field 'mFlashlightLayout' and method 'actionSwitchFlashlight'");
    // The field is declared as a plain View, so no cast is needed here.
    target.mFlashlightLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.actionSwitchFlashlight();
      }
    });
    target.mFlashlightTV = finder.castView((View) finder.findRequiredView(source, R.id.smartgo_ware_scan_flashlight_tv, "field 'mFlashlightTV'"), R.id.smartgo_ware_scan_flashlight_tv, "field 'mFlashlightTV'");
    target.mFlashlightIV = finder.castView((View) finder.findRequiredView(source, R.id.smartgo_ware_scan_flashlight_iv, "field 'mFlashlightIV'"), R.id.smartgo_ware_scan_flashlight_iv, "field 'mFlashlightIV'");
    target.mViewOperate = finder.castView((View) finder.findRequiredView(source, R.id.view_operate, "field 'mViewOperate'"), R.id.view_operate, "field 'mViewOperate'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners set in bind stay on the views and
    // still hold target.
    target.mZbarView = null;
    target.mScanTipTV = null;
    target.mPrebuyListCountTV = null;
    target.mPrebuyListIV = null;
    target.mManualInputBTN = null;
    target.mFlashlightLayout = null;
    target.mFlashlightTV = null;
    target.mFlashlightIV = null;
    target.mViewOperate = null;
  }
}
