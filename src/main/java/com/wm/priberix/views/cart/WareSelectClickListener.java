package com.wm.priberix.views.cart;

import android.view.View;

import com.wm.priberix.business.dto.cart.RespCartWare;

/**
 * A tap on a cart row's check area turns its selection over (the edit selection while editing,
 * else the cart's checked state) and tells the row's listener.
 */
final class WareSelectClickListener implements View.OnClickListener {

    private final CartWareView view;

    WareSelectClickListener(CartWareView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        RespCartWare ware = view.ware;
        if (ware == null) {
            return;
        }
        if (view.editing) {
            ware.isEditChecked = !ware.isEditChecked;
            view.selectCheckBox.setChecked(ware.isEditChecked);
        } else {
            ware.checked = ware.checked == RespCartWare.WARE_CHECKED ? RespCartWare.WARE_UNCHECKED : RespCartWare.WARE_CHECKED;
            view.selectCheckBox.setChecked(ware.checked == RespCartWare.WARE_CHECKED);
        }
        if (view.listener != null) {
            view.listener.onTap();
        }
    }
}
