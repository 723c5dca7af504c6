/*
 * Fills the address, name and phone fields from the suggestion tapped in the list.
 */
package com.wm.priberix.settlement.view;

import android.view.View;
import android.widget.AdapterView;

import com.wm.priberix.dto.ReceiveAddressBean1;

/**
 * 选中联想出的收货地址：详细地址、姓名、电话一起填入
 */
class GpsDetailItemClickListener implements AdapterView.OnItemClickListener {

    private final OrderConfirmAddressView addressView;

    GpsDetailItemClickListener(OrderConfirmAddressView addressView) {
        this.addressView = addressView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's items must be ReceiveAddressBean1, or this cast throws ClassCastException.
        ReceiveAddressBean1 address = (ReceiveAddressBean1) parent.getItemAtPosition(position);
        // Each field is overwritten, so anything typed there before is replaced.
        addressView.gpsDetailAddressTv.setText(address.consigneeAddress);
        addressView.gpsUserNameEt.setText(address.consigneeName);
        addressView.gpsUserTelEt.setText(address.consigneeMobile);
    }
}
