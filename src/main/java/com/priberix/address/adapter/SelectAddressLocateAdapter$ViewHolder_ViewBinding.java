/*
 * Binds the location-row holder's title, detail and used-marker views to an inflated row by id,
 * each checked against its declared widget type. unbind nulls the stored target before clearing
 * the three fields, so a second call finds it null and throws IllegalStateException.
 */
package com.priberix.address.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.address.R;

public class SelectAddressLocateAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectAddressLocateAdapter.ViewHolder target;

  public SelectAddressLocateAdapter$ViewHolder_ViewBinding(SelectAddressLocateAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.titleTV = Utils.findRequiredViewAsType(source, R.id.locate_title_tv, "field 'titleTV'", TextView.class);
    target.detailTV = Utils.findRequiredViewAsType(source, R.id.locate_detail_tv, "field 'detailTV'", TextView.class);
    target.usedIV = Utils.findRequiredViewAsType(source, R.id.locate_used_iv, "field 'usedIV'", ImageView.class);
  }

  @Override
  public void unbind() {
    SelectAddressLocateAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
    target.detailTV = null;
    target.usedIV = null;
  }
}
