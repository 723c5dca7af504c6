/*
 * Connects the title and snippet views of a search-result row to SearchAddressAdapter.ViewHolder
 * and detaches them on unbind. Each lookup throws, naming the field, if its id is missing or the
 * view has another type. A second unbind fails because the target is cleared first.
 */
package com.wm.priberix.pages.home.storeaddr.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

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
