package com.wm.priberix.pages.home.scan;

import android.text.TextUtils;

import com.priberix.address.preference.Addr;
import com.priberix.appframework.navigator.Navigator;

import java.util.Map;

/**
 * Back from the address page: the address chosen there (now the app's current one) is the one to confirm.
 */
class SelectAddressCallback implements Navigator.Callback {

    private final ConfirmAddressPage page;

    SelectAddressCallback(ConfirmAddressPage page) {
        this.page = page;
    }

    @Override
    public void callback(Map<String, String> returnParams) {
        if (Addr.getInstance().mAddr != null && !TextUtils.isEmpty(Addr.getInstance().mAddr.address)) {
            page.mAddressTV.setText(Addr.getInstance().mAddr.address);
        }
    }
}
