/*
 * Wires the checkout delivery view's fields to child views under a given root. The constructor
 * looks up each resource id in the source view and stores the result on the target, and unbind
 * later nulls every one of those fields. Fields that only need a View use findRequiredView, while
 * those needing a concrete type use findRequiredViewAsType, which also casts. The constructor must
 * run before the target's fields are used, and unbind may be called only once per binding.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.view;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;
import com.zcw.togglebutton.ToggleButton;

public class CheckoutDeliveryView_ViewBinding implements Unbinder {

    /**
     * Holds the view whose fields were filled; unbind sets it to null, which is how a second
     * unbind call is detected.
     */
    private CheckoutDeliveryView target;

    /**
     * Every lookup is required: ButterKnife's Utils throws an IllegalStateException naming the
     * field when an id is absent from source, so the layout must contain all twenty-five ids
     * listed here.
     */
    public CheckoutDeliveryView_ViewBinding(CheckoutDeliveryView target, View source) {
        this.target = target;

        target.root = Utils.findRequiredView(source, R.id.order_confirm_address_avaliable_root, "field 'root'");
        target.avaliableLayout = Utils.findRequiredView(source, R.id.order_confirm_address_avaliable, "field 'avaliableLayout'");
        // The AsType variant also casts, so a view with this id that is not a TextView makes the
        // lookup throw instead of returning a reference of the wrong type.
        target.avaliableCount = Utils.findRequiredViewAsType(source, R.id.order_confirm_address_avaliable_count, "field 'avaliableCount'", TextView.class);
        target.editAddressIcon = Utils.findRequiredView(source, R.id.order_confirm_address_edit_icon, "field 'editAddressIcon'");
        target.hasAddressLayout = Utils.findRequiredViewAsType(source, R.id.order_confirm_has_address_layout, "field 'hasAddressLayout'", LinearLayout.class);
        target.addressDetail = Utils.findRequiredViewAsType(source, R.id.order_confirm_address_detail, "field 'addressDetail'", TextView.class);
        target.addressNamePhone = Utils.findRequiredViewAsType(source, R.id.order_confirm_address_name_phone, "field 'addressNamePhone'", TextView.class);
        target.mEditConsigneeET = Utils.findRequiredViewAsType(source, R.id.order_address_edit_consignee_et, "field 'mEditConsigneeET'", EditText.class);
        target.mEditTelET = Utils.findRequiredViewAsType(source, R.id.order_address_edit_tel_et, "field 'mEditTelET'", EditText.class);
        target.mEditAddressTV = Utils.findRequiredViewAsType(source, R.id.order_address_edit_address_tv, "field 'mEditAddressTV'", TextView.class);
        target.mEditDetailTV = Utils.findRequiredViewAsType(source, R.id.order_address_edit_detail_tv, "field 'mEditDetailTV'", EditText.class);
        target.selectContact = Utils.findRequiredView(source, R.id.order_address_edit_contact_iv, "field 'selectContact'");
        // Custom child views such as this one are cast to their own class, so the layout must
        // declare this type, or a subclass of it, under this id.
        target.shipmentTimeView = Utils.findRequiredViewAsType(source, R.id.order_confirm_shipment_time, "field 'shipmentTimeView'", CheckoutShipmentTimeView.class);
        target.deliveryTypeLayout = Utils.findRequiredView(source, R.id.order_confirm_delivery_type_layout, "field 'deliveryTypeLayout'");
        target.deliveryTypeDivider = Utils.findRequiredView(source, R.id.order_confirm_delivery_type_divider, "field 'deliveryTypeDivider'");
        target.deliveryTypeLabel = Utils.findRequiredViewAsType(source, R.id.tv_delivery_type_label, "field 'deliveryTypeLabel'", TextView.class);
        target.deliveryTypeName = Utils.findRequiredViewAsType(source, R.id.tv_delivery_type_name, "field 'deliveryTypeName'", TextView.class);
        target.deliveryTypeStation = Utils.findRequiredView(source, R.id.rl_delivery_type_station, "field 'deliveryTypeStation'");
        target.deliveryTypeStationTitle = Utils.findRequiredViewAsType(source, R.id.tv_delivery_type_station_title, "field 'deliveryTypeStationTitle'", TextView.class);
        target.deliveryTypeStationAddress = Utils.findRequiredViewAsType(source, R.id.tv_delivery_type_station_address, "field 'deliveryTypeStationAddress'", TextView.class);
        // The toggle is bound by its concrete widget class, so a plain View under this id would
        // fail the cast.
        target.deliveryTypeStationToggle = Utils.findRequiredViewAsType(source, R.id.bt_delivery_type_station, "field 'deliveryTypeStationToggle'", ToggleButton.class);
        target.deliveryTypeStationDistance = Utils.findRequiredViewAsType(source, R.id.tv_delivery_type_station_distance, "field 'deliveryTypeStationDistance'", TextView.class);
        target.deliveryTypeStationTips = Utils.findRequiredViewAsType(source, R.id.tv_delivery_type_station_tips, "field 'deliveryTypeStationTips'", TextView.class);
        target.saveAndUseAddress = Utils.findRequiredView(source, R.id.order_confirm_address_edit_save_btn, "field 'saveAndUseAddress'");
        target.editAddressLayout = Utils.findRequiredViewAsType(source, R.id.order_confirm_edit_address_layout, "field 'editAddressLayout'", LinearLayout.class);
    }

    /**
     * Releases the view references so that neither the target nor this binding holds them
     * afterward.
     */
    @Override
    public void unbind() {
        CheckoutDeliveryView target = this.target;
        // A binding is single-use: a second unbind reaches this throw because the first call
        // cleared this.target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulls the same twenty-five fields the constructor set; after this the target's view
        // fields must not be dereferenced.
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
        target.shipmentTimeView = null;
        target.deliveryTypeLayout = null;
        target.deliveryTypeDivider = null;
        target.deliveryTypeLabel = null;
        target.deliveryTypeName = null;
        target.deliveryTypeStation = null;
        target.deliveryTypeStationTitle = null;
        target.deliveryTypeStationAddress = null;
        target.deliveryTypeStationToggle = null;
        target.deliveryTypeStationDistance = null;
        target.deliveryTypeStationTips = null;
        target.saveAndUseAddress = null;
        target.editAddressLayout = null;
    }
}
