/*
 * Finds the manual-location view in the inflated header and sends each tap on it, through a
 * debouncing click listener, to the target's manualLocation method. unbind has nothing to clear
 * because no view field is stored.
 */
package com.wm.priberix.views.homepage.storeaddr;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wm.priberix.R;

public class SearchAddressHeaderView$$ViewBinder<T extends SearchAddressHeaderView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_address_manual_location_view, "method 'manualLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.manualLocation();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
