/*
 * Binds the my-address row holder's name, phone, address, invalid-marker and used-marker views to
 * an inflated row by id, each checked against its declared widget type. ButterKnife reports the
 * quoted field name if a lookup fails. unbind takes the target out first, so a repeated unbind
 * throws, then nulls all five fields.
 */
package com.priberix.address.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.address.R;

public class SelectAddressMyAddressAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectAddressMyAddressAdapter.ViewHolder target;

  public SelectAddressMyAddressAdapter$ViewHolder_ViewBinding(
      SelectAddressMyAddressAdapter.ViewHolder target, View source) {
    this.target = target;

    target.nameTV = Utils.findRequiredViewAsType(source, R.id.myaddress_name_tv, "field 'nameTV'", TextView.class);
    target.telTV = Utils.findRequiredViewAsType(source, R.id.myaddress_tel_tv, "field 'telTV'", TextView.class);
    target.addressTV = Utils.findRequiredViewAsType(source, R.id.myaddress_address_tv, "field 'addressTV'", TextView.class);
    target.invalidIV = Utils.findRequiredViewAsType(source, R.id.myaddress_invalid_iv, "field 'invalidIV'", ImageView.class);
    target.usedIV = Utils.findRequiredViewAsType(source, R.id.myaddress_used_iv, "field 'usedIV'", ImageView.class);
  }

  @Override
  public void unbind() {
    SelectAddressMyAddressAdapter.ViewHolder target = this.target;
    // The target field doubles as the flag that says whether the holder is still bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTV = null;
    target.telTV = null;
    target.addressTV = null;
    target.invalidIV = null;
    target.usedIV = null;
  }
}
