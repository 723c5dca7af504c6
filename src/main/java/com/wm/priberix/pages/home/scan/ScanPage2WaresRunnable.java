package com.wm.priberix.pages.home.scan;

/**
 * Starts the wares tab's scanning once its view is shown (posted with a delay by ScanPage2).
 */
class ScanPage2WaresRunnable implements Runnable {

    private final ScanPage2 page;

    ScanPage2WaresRunnable(ScanPage2 page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.waresMainView.startScanning();
    }
}
