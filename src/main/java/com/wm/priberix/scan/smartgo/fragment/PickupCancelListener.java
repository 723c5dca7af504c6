/*
 * Cancel option of the pickup sheet. onClick does nothing, so choosing it leaves the address and
 * the page as they were.
 */
package com.wm.priberix.scan.smartgo.fragment;

import com.wm.priberix.view.dialog.ActionSheetDialog;

/**
 * 取消自提：对话框关掉（ActionSheetDialog 自己关），留在地址页
 */
final class PickupCancelListener implements ActionSheetDialog.OnSheetItemClickListener {

    private final SmartGoAddressFragment fragment;

    PickupCancelListener(SmartGoAddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(int which) {
    }
}
