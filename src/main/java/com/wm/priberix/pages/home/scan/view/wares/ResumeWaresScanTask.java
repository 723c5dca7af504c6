/*
 * When run, resumes decoding on the ware scan view's mZbarView; a null mZbarView makes it a no-op.
 */
package com.wm.priberix.pages.home.scan.view.wares;

/**
 * 扫到商品一秒后继续识别下一件。
 */
class ResumeWaresScanTask implements Runnable {

    private final WaresScanView view;

    ResumeWaresScanTask(WaresScanView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.mZbarView != null) {
            view.mZbarView.startDecoding();
        }
    }
}
