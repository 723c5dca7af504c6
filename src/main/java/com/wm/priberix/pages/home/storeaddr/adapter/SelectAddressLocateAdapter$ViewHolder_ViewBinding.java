/*
 * Connects the title, detail and used-marker views of a location row to
 * SelectAddressLocateAdapter.ViewHolder, and nulls them on unbind. Each lookup throws, naming the
 * field, if the id is absent or the view has another type.
 */
package com.wm.priberix.pages.home.storeaddr.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class SelectAddressLocateAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectAddressLocateAdapter.ViewHolder target;

  public SelectAddressLocateAdapter$ViewHolder_ViewBinding(
      SelectAddressLocateAdapter.ViewHolder target, View source) {
    this.target = target;

    target.titleTV = Utils.findRequiredViewAsType(source, R.id.locate_title_tv, "field 'titleTV'", TextView.class);
    target.detailTV = Utils.findRequiredViewAsType(source, R.id.locate_detail_tv, "field 'detailTV'", TextView.class);
    target.usedIV = Utils.findRequiredViewAsType(source, R.id.locate_used_iv, "field 'usedIV'", ImageView.class);
  }

  @Override
  public void unbind() {
    SelectAddressLocateAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the views, so a repeat call is caught by the check above.
    this.target = null;

    target.titleTV = null;
    target.detailTV = null;
    target.usedIV = null;
  }
}
