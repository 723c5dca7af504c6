/*
 * Finds the scanner view and the tip text view in the bound source by id, casts them into the
 * target ScanStoreView's fields, and clears both fields again on unbind.
 */
package com.wm.priberix.pages.home.scan.view.wares;

import android.view.View;

import butterknife.ButterKnife;

import com.wm.priberix.R;

public class ScanStoreView$$ViewBinder<T extends com.wm.priberix.pages.home.scan.view.wares.ScanStoreView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so binding
    // stops here if the layout has no scanner.
    view = finder.findRequiredView(source, R.id.scan_zbarview, "field 'mZBarView'");
    target.mZBarView = finder.castView(view, R.id.scan_zbarview, "field 'mZBarView'");
    view = finder.findRequiredView(source, R.id.scan_smartgo_tip_tv, "field 'mSmartGoTipTV'");
    target.mSmartGoTipTV = finder.castView(view, R.id.scan_smartgo_tip_tv, "field 'mSmartGoTipTV'");
  }

  @Override
  public void unbind(T target) {
    target.mZBarView = null;
    target.mSmartGoTipTV = null;
  }
}
