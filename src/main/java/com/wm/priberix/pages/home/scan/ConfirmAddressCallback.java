package com.wm.priberix.pages.home.scan;

import com.priberix.appframework.navigator.Navigator;

import java.util.Map;

/**
 * The confirm-address page's return after a store was bound: with params=FORWARD_SCAN_WARES the
 * scan view goes on to the shelf/ware barcodes (mode 103).
 */
class ConfirmAddressCallback implements Navigator.Callback {

    private final SmartGoScanView view;

    ConfirmAddressCallback(SmartGoScanView view) {
        this.view = view;
    }

    @Override
    public void callback(Map<String, String> returnParams) {
        if (returnParams != null && "FORWARD_SCAN_WARES".equals(returnParams.get("params"))) {
            view.setScanType(103);
        }
    }
}
