package com.wm.priberix.views;

import com.wm.priberix.views.homepage.storeaddr.ConfirmAddressDialog;

/**
 * The home navigation bar's address question: delivering here confirms the address; changing it
 * opens the address choice.
 */
class ConfirmAddressCallback implements ConfirmAddressDialog.ConfirmCallback {

    private final HomePageNavigationBar bar;
    private final ConfirmAddressDialog dialog;
    private final boolean needValidate;

    ConfirmAddressCallback(HomePageNavigationBar bar, ConfirmAddressDialog dialog, boolean needValidate) {
        this.bar = bar;
        this.dialog = dialog;
        this.needValidate = needValidate;
    }

    @Override
    public void onDeliveryConfirmed(boolean shouldIgnore) {
        bar.onAddressConfirmed();
    }

    @Override
    public void onChangeAddress() {
        bar.actionSelectAddress();
    }
}
