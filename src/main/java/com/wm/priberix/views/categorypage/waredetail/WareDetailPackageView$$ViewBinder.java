/*
 * Connects WareDetailPackageView to its layout by looking up four required views by id. The two
 * declared as plain View are stored directly, and the others are cast to TextView and
 * RelativeLayout. No listeners are set here, and unbind nulls all four fields.
 */
package com.wm.priberix.views.categorypage.waredetail;

import android.view.View;

import butterknife.ButterKnife;

import com.wm.priberix.R;

public class WareDetailPackageView$$ViewBinder<T extends WareDetailPackageView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id throws an error that names the field from the description string.
    view = finder.findRequiredView(source, R.id.waredetail_package_root_layout, "field 'rootLayout'");
    target.rootLayout = view;
    view = finder.findRequiredView(source, R.id.package_layout, "field 'packageLayout'");
    target.packageLayout = view;
    view = finder.findRequiredView(source, R.id.package_title, "field 'tvPackageTitle'");
    target.tvPackageTitle = finder.castView(view, R.id.package_title, "field 'tvPackageTitle'");
    view = finder.findRequiredView(source, R.id.package_choose_layout, "field 'packageChooseLayout'");
    target.packageChooseLayout = finder.castView(view, R.id.package_choose_layout, "field 'packageChooseLayout'");
  }

  @Override public void unbind(T target) {
    target.rootLayout = null;
    target.packageLayout = null;
    target.tvPackageTitle = null;
    target.packageChooseLayout = null;
  }
}
