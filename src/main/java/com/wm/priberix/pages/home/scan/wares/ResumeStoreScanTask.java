/*
 * When run, resumes decoding on the store scan fragment's mZBarView; a null mZBarView makes it do
 * nothing.
 */
package com.wm.priberix.pages.home.scan.wares;

/**
 * 扫到店铺码后继续识别。
 */
class ResumeStoreScanTask implements Runnable {

    private final ScanStoreFragment fragment;

    ResumeStoreScanTask(ScanStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.mZBarView != null) {
            fragment.mZBarView.startDecoding();
        }
    }
}
