/*
 * Wires the view fields of the address-management row holder to views in an inflated row, and
 * detaches them again. The constructor looks up six views by id, each cast to its declared widget
 * type, and ButterKnife reports the quoted field name if a lookup fails. unbind takes the stored
 * target out before nulling every field, so a second call finds it null and throws.
 */
package com.priberix.address.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.address.R;

public class AddressManageListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AddressManageListAdapter.ViewHolder target;

  public AddressManageListAdapter$ViewHolder_ViewBinding(AddressManageListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.nameTV = Utils.findRequiredViewAsType(source, R.id.address_name_tv, "field 'nameTV'", TextView.class);
    target.telTV = Utils.findRequiredViewAsType(source, R.id.address_tel_tv, "field 'telTV'", TextView.class);
    target.addressTV = Utils.findRequiredViewAsType(source, R.id.address_detail_tv, "field 'addressTV'", TextView.class);
    target.invalidIV = Utils.findRequiredViewAsType(source, R.id.address_invalid_iv, "field 'invalidIV'", ImageView.class);
    target.editIV = Utils.findRequiredViewAsType(source, R.id.address_edit_iv, "field 'editIV'", ImageView.class);
    target.currentIV = Utils.findRequiredViewAsType(source, R.id.address_current_iv, "field 'currentIV'", ImageView.class);
  }

  @Override
  public void unbind() {
    AddressManageListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTV = null;
    target.telTV = null;
    target.addressTV = null;
    target.invalidIV = null;
    target.editIV = null;
    target.currentIV = null;
  }
}
