/*
 * Binds the search-suggestion row holder's title and snippet text views to an inflated row by id,
 * and unbind clears both fields; a second unbind throws because the stored target is already null.
 */
package com.priberix.address.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.address.R;

public class SearchAddressAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchAddressAdapter.ViewHolder target;

  public SearchAddressAdapter$ViewHolder_ViewBinding(SearchAddressAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.titleTV = Utils.findRequiredViewAsType(source, R.id.address_poi_title_tv, "field 'titleTV'", TextView.class);
    target.snippetTV = Utils.findRequiredViewAsType(source, R.id.address_poi_snippet_tv, "field 'snippetTV'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchAddressAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
    target.snippetTV = null;
  }
}
