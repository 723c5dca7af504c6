/*
 * Binds the history row holder's single address text view to an inflated row by id; unbind nulls
 * it and the stored target, so unbinding twice throws.
 */
package com.priberix.address.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.address.R;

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
