/*
 * Connects the single address text view of a search-history row to
 * SearchAddressHistoryAdapter.ViewHolder and nulls it on unbind. The lookup throws, naming the
 * field, if the id is missing or the view is not a TextView. A second unbind throws because the
 * target is cleared first.
 */
package com.wm.priberix.pages.home.storeaddr.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class SearchAddressHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchAddressHistoryAdapter.ViewHolder target;

  public SearchAddressHistoryAdapter$ViewHolder_ViewBinding(
      SearchAddressHistoryAdapter.ViewHolder target, View source) {
    this.target = target;

    target.addressTV = Utils.findRequiredViewAsType(source, R.id.history_address_tv, "field 'addressTV'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchAddressHistoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addressTV = null;
  }
}
