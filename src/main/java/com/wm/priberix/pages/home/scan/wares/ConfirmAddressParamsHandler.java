/*
 * Receives what the address confirm page returns and, on the agreed params marker, switches the
 * wares main fragment to ware scanning with no code preset.
 */
package com.wm.priberix.pages.home.scan.wares;

import com.priberix.gacommon.common.PageCallback;

import java.util.Map;

/**
 * 确认门店地址页返回：带回 params=FORWARD_SCAN_WARES 时切到扫商品。
 */
class ConfirmAddressParamsHandler implements PageCallback {

    private final WaresMainFragment fragment;

    ConfirmAddressParamsHandler(WaresMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(Map<String, String> returnData) {
        // Null data, a missing params key or any other value is ignored.
        if (returnData != null && "FORWARD_SCAN_WARES".equals(returnData.get("params"))) {
            fragment.showWaresScan(null);
        }
    }
}
