/*
 * Fills WaresMainView's action bar and its three child screens (store scan, manual input, ware
 * scan) from the inflated layout by id, and clears them on unbind.
 */
package com.wm.priberix.pages.home.scan.view.wares;

import android.view.View;

import butterknife.ButterKnife;

import com.wm.priberix.R;

public class WaresMainView$$ViewBinder<T extends com.wm.priberix.pages.home.scan.view.wares.WaresMainView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mCustomActionBar, "field 'mCustomActionBar'");
    target.mCustomActionBar = finder.castView(view, R.id.mCustomActionBar, "field 'mCustomActionBar'");
    // castView must succeed for each child, so these ids must hold ScanStoreView, WaresInputView
    // and WaresScanView instances in the layout.
    view = finder.findRequiredView(source, R.id.view_scan_store, "field 'scanStoreView'");
    target.scanStoreView = finder.castView(view, R.id.view_scan_store, "field 'scanStoreView'");
    view = finder.findRequiredView(source, R.id.view_wares_input, "field 'waresInputView'");
    target.waresInputView = finder.castView(view, R.id.view_wares_input, "field 'waresInputView'");
    view = finder.findRequiredView(source, R.id.view_wares_scan, "field 'waresScanView'");
    target.waresScanView = finder.castView(view, R.id.view_wares_scan, "field 'waresScanView'");
  }

  @Override
  public void unbind(T target) {
    // After this runs, the target's child fields are null until bind is called again.
    target.mCustomActionBar = null;
    target.scanStoreView = null;
    target.waresInputView = null;
    target.waresScanView = null;
  }
}
