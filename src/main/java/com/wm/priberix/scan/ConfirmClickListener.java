/*
 * Confirm item of the external-link sheet. It passes the URL the fragment stored at scan time to
 * the fragment's openUrl and ignores the tapped item index.
 */
package com.wm.priberix.scan;

import com.wm.priberix.view.dialog.ActionSheetDialog;

/**
 * 外部链接提示框的"确定"：打开扫到的链接
 */
final class ConfirmClickListener implements ActionSheetDialog.OnSheetItemClickListener {

    private final ScanMainFragment fragment;

    ConfirmClickListener(ScanMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(int which) {
        fragment.openUrl(fragment.scannedUrl);
    }
}
