/*
 * Populates AvailableAddressViewHolder's seven bound view fields from an inflated item layout by
 * resource id. unbind later nulls them so the holder no longer refers to those views. The two
 * container layouts are bound as plain Views, and the rest are checked against their TextView or
 * ImageView type.
 */
package com.wm.priberix.views.cart.orderconfirm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class AvailableAddressViewHolder_ViewBinding implements Unbinder {
    private AvailableAddressViewHolder target;

    public AvailableAddressViewHolder_ViewBinding(AvailableAddressViewHolder target, View source) {
        this.target = target;

        // findRequiredView returns an untyped View. It fits the container fields, which only have
        // their visibility toggled.
        target.mCreatedView = Utils.findRequiredView(source, R.id.available_address_created_layout, "field 'mCreatedView'");
        // findRequiredViewAsType fails at bind time if the id is missing or the view is not the
        // given class.
        target.mNameTV = Utils.findRequiredViewAsType(source, R.id.available_address_name_tv, "field 'mNameTV'", TextView.class);
        target.mTelTV = Utils.findRequiredViewAsType(source, R.id.available_address_tel_tv, "field 'mTelTV'", TextView.class);
        target.mCreatedAddressTV = Utils.findRequiredViewAsType(source, R.id.available_address_address_tv, "field 'mCreatedAddressTV'", TextView.class);
        target.mLocatedView = Utils.findRequiredView(source, R.id.available_address_located_layout, "field 'mLocatedView'");
        target.mLocatedAddressTV = Utils.findRequiredViewAsType(source, R.id.available_address_located_address_tv, "field 'mLocatedAddressTV'", TextView.class);
        target.mCheckIV = Utils.findRequiredViewAsType(source, R.id.available_address_check_iv, "field 'mCheckIV'", ImageView.class);
    }

    @Override
    public void unbind() {
        AvailableAddressViewHolder target = this.target;
        // Nulling target before the fields makes unbind single-use. A repeat call throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCreatedView = null;
        target.mNameTV = null;
        target.mTelTV = null;
        target.mCreatedAddressTV = null;
        target.mLocatedView = null;
        target.mLocatedAddressTV = null;
        target.mCheckIV = null;
    }
}
