/*
 * Binds the coupon scan fragment's views by id with ButterKnife and wires its two clickable views.
 * bind looks up each required view in source, casts it where the field is narrower than View, and
 * assigns it to the target. unbind clears every field that bind set, so the fragment holds no
 * views after its layout is released. bind must run before the fragment reads any of these fields,
 * and unbind after its last use.
 */
package com.wm.priberix.pages.home.scan.coupon;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wm.priberix.R;
import com.wm.priberix.views.homepage.scan.ZBarView;

public class CouponScanFragment$$ViewBinder<T extends CouponScanFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scan_zbarview, "field 'mZBarView'");
    target.mZBarView = finder.castView(view, R.id.scan_zbarview, "field 'mZBarView'");
    view = finder.findRequiredView(source, R.id.scan_coupon_operate_layout, "field 'mCouponOperateLayout'");
    target.mCouponOperateLayout = view;
    view = finder.findRequiredView(source, R.id.scan_coupon_manualinput_btn, "field 'mCouponManualInputBTN' and method 'actionManualInput'");
    target.mCouponManualInputBTN = finder.castView(view, R.id.scan_coupon_manualinput_btn, "field 'mCouponManualInputBTN'");
    // The debouncing listener drops a click that arrives right after one it has just handled, so a
    // double tap opens manual input once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.actionManualInput();
      }
    });
    // The flashlight layout is stored as a plain View, so no cast is needed. The whole layout, not
    // the icon or label inside it, receives the toggle click.
    view = finder.findRequiredView(source, R.id.scan_coupon_flashlight_layout, "field 'mFlashlightLayout' and method 'actionSwitchLight'");
    target.mFlashlightLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.actionSwitchLight();
      }
    });
    view = finder.findRequiredView(source, R.id.scan_coupon_flashlight_tv, "field 'mFlashlightTV'");
    target.mFlashlightTV = finder.castView(view, R.id.scan_coupon_flashlight_tv, "field 'mFlashlightTV'");
    view = finder.findRequiredView(source, R.id.scan_coupon_flashlight_iv, "field 'mFlashlightIV'");
    target.mFlashlightIV = finder.castView(view, R.id.scan_coupon_flashlight_iv, "field 'mFlashlightIV'");
    view = finder.findRequiredView(source, R.id.scan_coupon_tip_tv, "field 'mCouponTipTV'");
    target.mCouponTipTV = finder.castView(view, R.id.scan_coupon_tip_tv, "field 'mCouponTipTV'");
  }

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
