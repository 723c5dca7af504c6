package com.wm.priberix.pages.home.scan;

/**
 * Shows the coupon tab (its action bar and scanning) once its view is visible (posted with a delay
 * by ScanPage2).
 */
class ScanPage2CouponRunnable implements Runnable {

    private final ScanPage2 page;

    ScanPage2CouponRunnable(ScanPage2 page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.couponMainView.show();
    }
}
