/*
 * Butter Knife binding for TradeAddressView. The constructor looks up each address-related child
 * by resource id in the source tree and stores it in the matching target field. unbind nulls those
 * same fields so the target no longer holds the view tree. The two steps are paired, so a field
 * added to one must also be added to the other.
 */
package com.priberix.trade.views.globalview;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.trade.R;

public class TradeAddressView_ViewBinding implements Unbinder {
  private TradeAddressView target;

  /**
   * Used when the view itself is the root of the layout, so lookups search the target's own
   * subtree.
   */
  public TradeAddressView_ViewBinding(TradeAddressView target) {
    this(target, target);
  }

  /**
   * Plain findRequiredView leaves the field typed as View, while the AsType variant also checks
   * the class. Both throw when the id is missing, naming the quoted field.
   */
  public TradeAddressView_ViewBinding(TradeAddressView target, View source) {
    this.target = target;

    // root, the available layout, the edit icon, the contact picker and the save button are bound
    // only as plain Views.
    target.root = Utils.findRequiredView(source, R.id.order_confirm_address_avaliable_root, "field 'root'");
    target.avaliableLayout = Utils.findRequiredView(source, R.id.order_confirm_address_avaliable, "field 'avaliableLayout'");
    target.avaliableCount = Utils.findRequiredViewAsType(source, R.id.order_confirm_address_avaliable_count, "field 'avaliableCount'", TextView.class);
    target.editAddressIcon = Utils.findRequiredView(source, R.id.order_confirm_address_edit_icon, "field 'editAddressIcon'");
    target.hasAddressLayout = Utils.findRequiredViewAsType(source, R.id.order_confirm_has_address_layout, "field 'hasAddressLayout'", LinearLayout.class);
    target.addressDetail = Utils.findRequiredViewAsType(source, R.id.order_confirm_address_detail, "field 'addressDetail'", TextView.class);
    target.addressNamePhone = Utils.findRequiredViewAsType(source, R.id.order_confirm_address_name_phone, "field 'addressNamePhone'", TextView.class);
    target.mEditConsigneeET = Utils.findRequiredViewAsType(source, R.id.order_address_edit_consignee_et, "field 'mEditConsigneeET'", EditText.class);
    target.mEditTelET = Utils.findRequiredViewAsType(source, R.id.order_address_edit_tel_et, "field 'mEditTelET'", EditText.class);
    target.mEditAddressTV = Utils.findRequiredViewAsType(source, R.id.order_address_edit_address_tv, "field 'mEditAddressTV'", TextView.class);
    // This field is bound as an EditText, while mEditAddressTV above is bound as a TextView.
    target.mEditDetailTV = Utils.findRequiredViewAsType(source, R.id.order_address_edit_detail_tv, "field 'mEditDetailTV'", EditText.class);
    target.selectContact = Utils.findRequiredView(source, R.id.order_address_edit_contact_iv, "field 'selectContact'");
    target.saveAndUseAddress = Utils.findRequiredView(source, R.id.order_confirm_address_edit_save_btn, "field 'saveAndUseAddress'");
    target.editAddressLayout = Utils.findRequiredViewAsType(source, R.id.order_confirm_edit_address_layout, "field 'editAddressLayout'", LinearLayout.class);
    target.mTopTipTv = Utils.findRequiredViewAsType(source, R.id.topTipTv, "field 'mTopTipTv'", TextView.class);
  }

  @Override
  public void unbind() {
    TradeAddressView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.avaliableLayout = null;
    target.avaliableCount = null;
    target.editAddressIcon = null;
    target.hasAddressLayout = null;
    target.addressDetail = null;
    target.addressNamePhone = null;
    target.mEditConsigneeET = null;
    target.mEditTelET = null;
    target.mEditAddressTV = null;
    target.mEditDetailTV = null;
    target.selectContact = null;
    target.saveAndUseAddress = null;
    target.editAddressLayout = null;
    target.mTopTipTv = null;
  }
}
