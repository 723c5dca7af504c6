package com.wm.priberix.pages.home.scan;

import com.wm.priberix.scan.smartgo.db.SmartGoStoreDao;

/**
 * ScanPage1's start-up work off the main thread: the saved scan-and-go store is read, so the
 * smartgo tab's check (SmartGoStore.isInitialized) does not wait for the disk.
 */
class ScanPage1InitThread extends Thread {

    private final ScanPage1 page;

    ScanPage1InitThread(ScanPage1 page) {
        this.page = page;
    }

    @Override
    public void run() {
        SmartGoStoreDao.getInstance(page.getContext()).load();
    }
}
