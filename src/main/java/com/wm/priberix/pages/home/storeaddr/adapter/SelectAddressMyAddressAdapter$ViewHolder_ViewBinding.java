/*
 * Connects the name, phone, address, invalid-marker and used-marker views of a my-address row to
 * SelectAddressMyAddressAdapter.ViewHolder, and nulls them on unbind. The constructor fills each
 * field by resource id, and the holder's ButterKnife.bind call reaches it by class name.
 */
package com.wm.priberix.pages.home.storeaddr.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class SelectAddressMyAddressAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectAddressMyAddressAdapter.ViewHolder target;

  public SelectAddressMyAddressAdapter$ViewHolder_ViewBinding(
      SelectAddressMyAddressAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, with the quoted field name in its message, if that id is missing from
    // the row or the view has a different type.
    target.nameTV = Utils.findRequiredViewAsType(source, R.id.myaddress_name_tv, "field 'nameTV'", TextView.class);
    target.telTV = Utils.findRequiredViewAsType(source, R.id.myaddress_tel_tv, "field 'telTV'", TextView.class);
    target.addressTV = Utils.findRequiredViewAsType(source, R.id.myaddress_address_tv, "field 'addressTV'", TextView.class);
    target.invalidIV = Utils.findRequiredViewAsType(source, R.id.myaddress_invalid_iv, "field 'invalidIV'", ImageView.class);
    target.usedIV = Utils.findRequiredViewAsType(source, R.id.myaddress_used_iv, "field 'usedIV'", ImageView.class);
  }

  @Override
  public void unbind() {
    SelectAddressMyAddressAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes a repeated unbind fail at the check above.
    this.target = null;

    target.nameTV = null;
    target.telTV = null;
    target.addressTV = null;
    target.invalidIV = null;
    target.usedIV = null;
  }
}
