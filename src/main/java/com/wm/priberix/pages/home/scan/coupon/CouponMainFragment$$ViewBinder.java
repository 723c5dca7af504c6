/*
 * Binds CouponMainFragment's custom action bar through Butter Knife. bind fails if the id is
 * absent from the source, and unbind clears the field.
 */
package com.wm.priberix.pages.home.scan.coupon;

import android.view.View;

import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.views.common.CustomActionBar;

// Generated code from Butter Knife. Do not modify!
public class CouponMainFragment$$ViewBinder<T extends CouponMainFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mCustomActionBar, "field 'mCustomActionBar'");
    target.mCustomActionBar = finder.castView(view, R.id.mCustomActionBar, "field 'mCustomActionBar'");
  }

  /**
   * Drops the action bar reference once the view is torn down.
   */
  @Override public void unbind(T target) {
    target.mCustomActionBar = null;
  }
}
