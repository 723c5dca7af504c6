/*
 * When run, it calls startDecoding on the fragment's scanView, on whatever handler it was posted
 * to.
 */
package com.wm.priberix.scan;

/**
 * 扫出结果后延时恢复识别
 */
final class ResumeScanRunnable implements Runnable {

    private final ScanMainFragment fragment;

    ResumeScanRunnable(ScanMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.scanView.startDecoding();
    }
}
