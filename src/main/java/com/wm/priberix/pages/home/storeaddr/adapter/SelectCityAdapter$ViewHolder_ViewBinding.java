/*
 * Binds the two row views of SelectCityAdapter.ViewHolder by id when the holder is built, and
 * clears them on unbind. The constructor throws if either id is absent from the row layout.
 */
package com.wm.priberix.pages.home.storeaddr.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class SelectCityAdapter$ViewHolder_ViewBinding implements Unbinder {
private SelectCityAdapter.ViewHolder target;
  public SelectCityAdapter$ViewHolder_ViewBinding(SelectCityAdapter.ViewHolder target, View source) {
    this.target = target;

    target.currentView = Utils.findRequiredView(source, R.id.city_current_view,  "field 'currentView'");
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.city_name_tv, "field 'nameTV'", TextView.class);
  }

  @Override public void unbind() {
    SelectCityAdapter.ViewHolder target = this.target;
    // A second unbind call fails here, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentView = null;
    target.nameTV = null;
  }
}
