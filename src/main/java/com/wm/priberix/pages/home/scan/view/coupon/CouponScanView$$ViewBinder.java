/*
 * Looks up the seven widgets of a CouponScanView by id and stores them in the target. The scanner
 * view, manual-input button and the two flashlight indicators are cast to their field types. The
 * operate layout and the flashlight layout are plain View fields and are stored without a cast.
 * Click listeners go on the manual-input button and on the whole flashlight layout, and unbind
 * clears all seven fields while leaving those listeners attached.
 */
package com.wm.priberix.pages.home.scan.view.coupon;

import android.view.View;

import butterknife.ButterKnife;

import com.wm.priberix.R;

public class CouponScanView$$ViewBinder<T extends CouponScanView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scan_zbarview, "field 'mZBarView'");
    target.mZBarView = finder.castView(view, R.id.scan_zbarview, "field 'mZBarView'");
    view = finder.findRequiredView(source, R.id.scan_coupon_operate_layout, "field 'mCouponOperateLayout'");
    // The field is declared as View, so no cast is needed.
    target.mCouponOperateLayout = view;
    view = finder.findRequiredView(source, R.id.scan_coupon_manualinput_btn, "field 'mCouponManualInputBTN' and method 'actionManualInput'");
    target.mCouponManualInputBTN = finder.castView(view, R.id.scan_coupon_manualinput_btn, "field 'mCouponManualInputBTN'");
    // The listener gets the binder and target; its description string pairs it with
    // actionManualInput.
    view.setOnClickListener(new ManualInputClickListener(this, target));
    view = finder.findRequiredView(source, R.id.scan_coupon_flashlight_layout, "field 'mFlashlightLayout' and method 'actionSwitchLight'");
    target.mFlashlightLayout = view;
    // The click target is the whole flashlight layout, not the text or icon inside it, so tapping
    // anywhere in that row triggers actionSwitchLight.
    view.setOnClickListener(new FlashlightClickListener(this, target));
    view = finder.findRequiredView(source, R.id.scan_coupon_flashlight_tv, "field 'mFlashlightTV'");
    target.mFlashlightTV = finder.castView(view, R.id.scan_coupon_flashlight_tv, "field 'mFlashlightTV'");
    view = finder.findRequiredView(source, R.id.scan_coupon_flashlight_iv, "field 'mFlashlightIV'");
    target.mFlashlightIV = finder.castView(view, R.id.scan_coupon_flashlight_iv, "field 'mFlashlightIV'");
    view = finder.findRequiredView(source, R.id.scan_coupon_tip_tv, "field 'mCouponTipTV'");
    target.mCouponTipTV = finder.castView(view, R.id.scan_coupon_tip_tv, "field 'mCouponTipTV'");
  }

  /**
   * The listeners set in bind remain on their views; only the target's references are cleared.
   */
  @Override public void unbind(T target) {
    target.mZBarView = null;
    target.mCouponOperateLayout = null;
    target.mCouponManualInputBTN = null;
    target.mFlashlightLayout = null;
    target.mFlashlightTV = null;
    target.mFlashlightIV = null;
    target.mCouponTipTV = null;
  }
}
