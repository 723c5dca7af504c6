/*
 * Finds the five views of a CheckoutDeliveryStationListItemView inside its inflated layout and
 * assigns them to the view's fields; unbind sets them back to null.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wm.priberix.R;

public class CheckoutDeliveryStationListItemView_ViewBinding implements Unbinder {
    private CheckoutDeliveryStationListItemView target;

    public CheckoutDeliveryStationListItemView_ViewBinding(CheckoutDeliveryStationListItemView checkoutDeliveryStationListItemView, View view) {
        this.target = checkoutDeliveryStationListItemView;
        // Lookups throw an IllegalStateException naming the field when an id is missing or has the
        // wrong class. The failure therefore happens at construction rather than at first use.
        checkoutDeliveryStationListItemView.tvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tvName'", TextView.class);
        // llLoc is only checked to be some ViewGroup, so the layout may use any container type for
        // it.
        checkoutDeliveryStationListItemView.llLoc = Utils.findRequiredViewAsType(view, R.id.ll_loc, "field 'llLoc'", ViewGroup.class);
        checkoutDeliveryStationListItemView.tvDistance = Utils.findRequiredViewAsType(view, R.id.tv_distance, "field 'tvDistance'", TextView.class);
        checkoutDeliveryStationListItemView.tvAddress = Utils.findRequiredViewAsType(view, R.id.tv_address, "field 'tvAddress'", TextView.class);
        checkoutDeliveryStationListItemView.ivChecked = Utils.findRequiredViewAsType(view, R.id.iv_checked, "field 'ivChecked'", ImageView.class);
    }

    @Override
    public void unbind() {
        CheckoutDeliveryStationListItemView checkoutDeliveryStationListItemView = this.target;
        if (checkoutDeliveryStationListItemView != null) {
            // Clearing target first makes a second unbind throw below instead of silently
            // repeating.
            this.target = null;
            checkoutDeliveryStationListItemView.tvName = null;
            checkoutDeliveryStationListItemView.llLoc = null;
            checkoutDeliveryStationListItemView.tvDistance = null;
            checkoutDeliveryStationListItemView.tvAddress = null;
            checkoutDeliveryStationListItemView.ivChecked = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
