/*
 * When run, restarts recognition on the coupon scan view's mZBarView; a null mZBarView makes it do
 * nothing.
 */
package com.wm.priberix.pages.home.scan.view.coupon;

/**
 * 扫出结果一秒后恢复识别
 */
class RestartScanTask implements Runnable {

    private final CouponScanView view;

    RestartScanTask(CouponScanView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.mZBarView != null) {
            view.mZBarView.startScan();
        }
    }
}
