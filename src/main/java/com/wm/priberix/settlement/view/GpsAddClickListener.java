/*
 * Each tap reads the current tag through isAddTagged, writes the opposite tag to gpsAddTv and sets
 * the view's selected state to the new value, so the look and the tag stay in step.
 */
package com.wm.priberix.settlement.view;

import android.view.View;

/**
 * “保存到地址簿”勾选：在标记 "1"（保存）与 "0"（不保存）之间切换，isAddTagged 读取该标记
 */
class GpsAddClickListener implements View.OnClickListener {

    private final OrderConfirmAddressView addressView;

    GpsAddClickListener(OrderConfirmAddressView addressView) {
        this.addressView = addressView;
    }

    @Override
    public void onClick(View v) {
        boolean tagged = addressView.isAddTagged();
        addressView.gpsAddTv.setTag(tagged ? "0" : "1");
        addressView.gpsAddTv.setSelected(!tagged);
    }
}
