/*
 * Looks up the five widgets of a CouponInputView by resource id and stores each one, cast to its
 * field's type, in the target. It attaches click listeners to the clear, confirm and scan
 * controls, and unbind clears the same five fields. Each lookup passes a description string that
 * names the field, and for clickable views also the method, for the library's error when a
 * required view is missing.
 */
package com.wm.priberix.pages.home.scan.view.coupon;

import android.view.View;

import butterknife.ButterKnife;

import com.wm.priberix.R;

public class CouponInputView$$ViewBinder<T extends CouponInputView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.coupon_manualinput_tip_tv, "field 'mTipTV'");
    target.mTipTV = finder.castView(view, R.id.coupon_manualinput_tip_tv, "field 'mTipTV'");
    view = finder.findRequiredView(source, R.id.coupon_manualinput_et, "field 'mManualInputET'");
    target.mManualInputET = finder.castView(view, R.id.coupon_manualinput_et, "field 'mManualInputET'");
    // The same view reference serves both the field assignment and the listener below, so the
    // listener is attached to the delete icon itself.
    view = finder.findRequiredView(source, R.id.coupon_manualinput_delete_iv, "field 'mManualInputDeleteIV' and method 'actionClearText'");
    target.mManualInputDeleteIV = finder.castView(view, R.id.coupon_manualinput_delete_iv, "field 'mManualInputDeleteIV'");
    // The listener is given both this binder and the target view, and its description string pairs
    // it with actionClearText.
    view.setOnClickListener(new ClearTextClickListener(this, target));
    view = finder.findRequiredView(source, R.id.coupon_manualinput_sure_btn, "field 'mSureBTN' and method 'actionSureInput'");
    target.mSureBTN = finder.castView(view, R.id.coupon_manualinput_sure_btn, "field 'mSureBTN'");
    view.setOnClickListener(new SureClickListener(this, target));
    view = finder.findRequiredView(source, R.id.coupon_manualinput_scan_btn, "field 'mScanBTN' and method 'actionForwardCouponScan'");
    target.mScanBTN = finder.castView(view, R.id.coupon_manualinput_scan_btn, "field 'mScanBTN'");
    view.setOnClickListener(new ForwardScanClickListener(this, target));
  }

  /**
   * Only the field references are dropped; the click listeners set in bind stay attached to the
   * views.
   */
  @Override public void unbind(T target) {
    target.mTipTV = null;
    target.mManualInputET = null;
    target.mManualInputDeleteIV = null;
    target.mSureBTN = null;
    target.mScanBTN = null;
  }
}
