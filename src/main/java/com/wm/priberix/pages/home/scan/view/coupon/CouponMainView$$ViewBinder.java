/*
 * Looks up the action bar and the two coupon child views of a CouponMainView by id and stores them
 * in its fields, attaching no listeners. The children's own click bindings happen when each child
 * binds itself.
 */
package com.wm.priberix.pages.home.scan.view.coupon;

import android.view.View;

import butterknife.ButterKnife;

import com.wm.priberix.R;

public class CouponMainView$$ViewBinder<T extends CouponMainView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mCustomActionBar, "field 'mCustomActionBar'");
    target.mCustomActionBar = finder.castView(view, R.id.mCustomActionBar, "field 'mCustomActionBar'");
    view = finder.findRequiredView(source, R.id.view_coupon_input, "field 'couponInputView'");
    target.couponInputView = finder.castView(view, R.id.view_coupon_input, "field 'couponInputView'");
    view = finder.findRequiredView(source, R.id.view_coupon_scan, "field 'couponScanView'");
    target.couponScanView = finder.castView(view, R.id.view_coupon_scan, "field 'couponScanView'");
  }

  /**
   * Only field references are cleared; the child views keep their own bindings.
   */
  @Override public void unbind(T target) {
    target.mCustomActionBar = null;
    target.couponInputView = null;
    target.couponScanView = null;
  }
}
