/*
 * Connects CheckoutScanView to its inflated layout. bind looks up each required view by id and
 * stores the scanner and cart-count views in the target's fields. It also attaches debounced click
 * listeners that call close and gotoCart. unbind clears only the two fields, so the click
 * listeners stay on their views.
 */
package com.wm.priberix.pages.selfcheckout;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wm.priberix.R;

public class CheckoutScanView$$ViewBinder<T extends CheckoutScanView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The last argument only names the target in the error thrown when the id is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.scan_zbarview, "field 'mZbarView'");
    target.mZbarView = finder.castView(view, R.id.scan_zbarview, "field 'mZbarView'");
    view = finder.findRequiredView(source, R.id.tv_cart_sum, "field 'mTvCartSum'");
    target.mTvCartSum = finder.castView(view, R.id.tv_cart_sum, "field 'mTvCartSum'");
    view = finder.findRequiredView(source, R.id.iv_close, "method 'close'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.close();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_go_to_cart, "method 'gotoCart'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.gotoCart();
        }
      });
  }

  @Override public void unbind(T target) {
    target.mZbarView = null;
    target.mTvCartSum = null;
  }
}
