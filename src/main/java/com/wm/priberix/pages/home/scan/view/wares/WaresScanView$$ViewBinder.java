/*
 * Binds WaresScanView's eight child views to its fields by resource id and attaches click handlers
 * to three of them: the pre-buy list icon, the manual-input button and the flashlight layout.
 * unbind clears the same eight fields. bind must run after the layout that holds these ids has
 * been inflated into the source view, because every lookup is required.
 */
package com.wm.priberix.pages.home.scan.view.wares;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wm.priberix.R;

public class WaresScanView$$ViewBinder<T extends WaresScanView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error built from the description string when the id is
    // absent, and castView converts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.smartgo_ware_scan_zbarview, "field 'mZbarView'");
    target.mZbarView = finder.castView(view, R.id.smartgo_ware_scan_zbarview, "field 'mZbarView'");
    view = finder.findRequiredView(source, R.id.smartgo_ware_scan_tip_tv, "field 'mScanTipTV'");
    target.mScanTipTV = finder.castView(view, R.id.smartgo_ware_scan_tip_tv, "field 'mScanTipTV'");
    view = finder.findRequiredView(source, R.id.smartgo_ware_scan_prebuy_count_tv, "field 'mPrebuyListCountTV'");
    target.mPrebuyListCountTV = finder.castView(view, R.id.smartgo_ware_scan_prebuy_count_tv, "field 'mPrebuyListCountTV'");
    // The handler is attached to the same view that was just cast into mPrebuyListIV, so the icon
    // itself is the click target.
    view = finder.findRequiredView(source, R.id.smartgo_ware_scan_prebuy_list_iv, "field 'mPrebuyListIV' and method 'actionShowPrebugList'");
    target.mPrebuyListIV = finder.castView(view, R.id.smartgo_ware_scan_prebuy_list_iv, "field 'mPrebuyListIV'");
    // DebouncingOnClickListener collapses rapid repeated clicks into one call, so a double tap
    // opens the list once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.actionShowPrebugList();
      }
    });
    view = finder.findRequiredView(source, R.id.smartgo_ware_scan_manualinput_btn, "field 'mManualInputBTN' and method 'actionManualInput'");
    target.mManualInputBTN = finder.castView(view, R.id.smartgo_ware_scan_manualinput_btn, "field 'mManualInputBTN'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.actionManualInput();
      }
    });
    view = finder.findRequiredView(source, R.id.smartgo_ware_scan_flashlight_layout, "field 'mFlashlightLayout' and method 'actionSwitchFlashlight'");
    // The field is a plain View, so no cast is needed and the whole layout, label and icon
    // included, acts as the flashlight toggle.
    target.mFlashlightLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.actionSwitchFlashlight();
      }
    });
    view = finder.findRequiredView(source, R.id.smartgo_ware_scan_flashlight_tv, "field 'mFlashlightTV'");
    target.mFlashlightTV = finder.castView(view, R.id.smartgo_ware_scan_flashlight_tv, "field 'mFlashlightTV'");
    view = finder.findRequiredView(source, R.id.smartgo_ware_scan_flashlight_iv, "field 'mFlashlightIV'");
    target.mFlashlightIV = finder.castView(view, R.id.smartgo_ware_scan_flashlight_iv, "field 'mFlashlightIV'");
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay attached to the
   * views.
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
