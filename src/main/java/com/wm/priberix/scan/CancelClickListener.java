/*
 * Cancel item of the external-link sheet. It clears the URL the fragment kept from the scan and
 * ignores the tapped item index.
 */
package com.wm.priberix.scan;

import com.wm.priberix.view.dialog.ActionSheetDialog;

/**
 * 外部链接提示框的"取消"：不打开链接
 */
final class CancelClickListener implements ActionSheetDialog.OnSheetItemClickListener {

    private final ScanMainFragment fragment;

    CancelClickListener(ScanMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(int which) {
        fragment.scannedUrl = null;
    }
}
