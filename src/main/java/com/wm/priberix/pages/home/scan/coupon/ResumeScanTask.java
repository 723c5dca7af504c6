/*
 * Restarts recognition on mZBarView when run; if the fragment's mZBarView is null, the task does
 * nothing.
 */
package com.wm.priberix.pages.home.scan.coupon;

/**
 * 扫出结果一秒后恢复识别
 */
class ResumeScanTask implements Runnable {

    private final CouponScanFragment fragment;

    ResumeScanTask(CouponScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.mZBarView != null) {
            fragment.mZBarView.startScan();
        }
    }
}
