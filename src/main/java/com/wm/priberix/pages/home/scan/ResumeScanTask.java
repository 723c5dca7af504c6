package com.wm.priberix.pages.home.scan;

/**
 * Posted 3 s after a handled result: the scan view decodes again (while it is still scanning).
 */
class ResumeScanTask implements Runnable {

    private final SmartGoScanView view;

    ResumeScanTask(SmartGoScanView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.restartPreview();
    }
}
