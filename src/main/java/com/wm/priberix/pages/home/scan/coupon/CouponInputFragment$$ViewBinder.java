/*
 * Binds CouponInputFragment's views from a layout source through Butter Knife. bind looks up each
 * view by id and stores it in the matching field of the target. It also attaches click listeners
 * to the delete, confirm and scan views. Each listener is built from this binder and the target.
 * unbind clears the five view fields.
 */
package com.wm.priberix.pages.home.scan.coupon;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.wm.priberix.R;

// Generated code from Butter Knife. Do not modify!
public class CouponInputFragment$$ViewBinder<T extends CouponInputFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from the source, so
    // every field is set once bind returns.
    view = finder.findRequiredView(source, R.id.coupon_manualinput_tip_tv, "field 'mTipTV'");
    target.mTipTV = finder.castView(view, R.id.coupon_manualinput_tip_tv, "field 'mTipTV'");
    view = finder.findRequiredView(source, R.id.coupon_manualinput_et, "field 'mManualInputET'");
    target.mManualInputET = finder.castView(view, R.id.coupon_manualinput_et, "field 'mManualInputET'");
    view = finder.findRequiredView(source, R.id.coupon_manualinput_delete_iv, "field 'mManualInputDeleteIV' and method 'actionClearText'");
    target.mManualInputDeleteIV = finder.castView(view, R.id.coupon_manualinput_delete_iv, "field 'mManualInputDeleteIV'");
    // The same view lookup serves the field and the click listener, and the description names
    // actionClearText as the method this view is bound to.
    view.setOnClickListener(
      new CouponInputClearClickListener(
        this, target));
    view = finder.findRequiredView(source, R.id.coupon_manualinput_sure_btn, "field 'mSureBTN' and method 'actionSureInput'");
    target.mSureBTN = finder.castView(view, R.id.coupon_manualinput_sure_btn, "field 'mSureBTN'");
    // Click listener for the confirm button, which the description ties to actionSureInput.
    view.setOnClickListener(
      new CouponInputSureClickListener(
        this, target));
    view = finder.findRequiredView(source, R.id.coupon_manualinput_scan_btn, "field 'mScanBTN' and method 'actionForwardCouponScan'");
    target.mScanBTN = finder.castView(view, R.id.coupon_manualinput_scan_btn, "field 'mScanBTN'");
    // Click listener for the scan button, which the description ties to actionForwardCouponScan.
    view.setOnClickListener(
      new CouponInputScanClickListener(
        this, target));
  }

  /**
   * Only the view fields are reset here; the target fragment itself is left as it is.
   */
  @Override public void unbind(T target) {
    target.mTipTV = null;
    target.mManualInputET = null;
    target.mManualInputDeleteIV = null;
    target.mSureBTN = null;
    target.mScanBTN = null;
  }
}
