/*
 * Looks up ScanStoreFragment's scanner view and tip text by resource id and assigns both to its
 * fields; unbind sets both back to null. Both ids are required, so binding fails when either one
 * is missing from the layout.
 */
package com.wm.priberix.pages.home.scan.wares;

import android.view.View;

import butterknife.ButterKnife;

import com.wm.priberix.R;

public class ScanStoreFragment$$ViewBinder<T extends ScanStoreFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scan_zbarview, "field 'mZBarView'");
    target.mZBarView = finder.castView(view, R.id.scan_zbarview, "field 'mZBarView'");
    view = finder.findRequiredView(source, R.id.scan_smartgo_tip_tv, "field 'mSmartGoTipTV'");
    target.mSmartGoTipTV = finder.castView(view, R.id.scan_smartgo_tip_tv, "field 'mSmartGoTipTV'");
  }

  @Override public void unbind(T target) {
    target.mZBarView = null;
    target.mSmartGoTipTV = null;
  }
}
