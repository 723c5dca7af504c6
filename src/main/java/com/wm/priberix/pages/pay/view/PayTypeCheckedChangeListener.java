package com.wm.priberix.pages.pay.view;

import android.widget.CompoundButton;

/**
 * A pay way's check box: hands the change, with the row's pay way, on to the row's PayWayListener (when one is set).
 */
class PayTypeCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final PayTypeView view;

    PayTypeCheckedChangeListener(PayTypeView view) {
        this.view = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (view.payWayListener != null) {
            view.payWayListener.onCheckStateChanged(isChecked, view.payTypeInfo, view);
        }
    }
}
