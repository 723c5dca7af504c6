package com.wm.priberix.views.homepage.storeaddr;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wm.priberix.R;

/**
 * ButterKnife's binding of SearchAddressHeaderView (what its annotation processor writes): finds each view
 * that a field or a click method names by id in the source view.
 */
public class SearchAddressHeaderView_ViewBinding implements Unbinder {
  private SearchAddressHeaderView target;
  private View view_search_address_manual_location_view;

  public SearchAddressHeaderView_ViewBinding(final SearchAddressHeaderView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.search_address_manual_location_view, "method 'manualLocation'");
    view_search_address_manual_location_view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View $v) {
        target.manualLocation();
      }
    });
  }

  @Override
  public void unbind() {
    SearchAddressHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    view_search_address_manual_location_view.setOnClickListener(null);
    view_search_address_manual_location_view = null;
  }
}
