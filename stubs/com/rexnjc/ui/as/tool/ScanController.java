/* Stand-in for the scan UI kit (com.rexnjc.ui), which no registry serves: its preview and overlay views, and a scan
   controller that keeps its state; no camera is opened here, so no result ever comes. */
package com.rexnjc.ui.as.tool;

import android.app.Activity;

import com.rexnjc.ui.widget.APTextureView;
import com.rexnjc.ui.widget.ma.ToolScanTopView;

public class ScanController {
    private ScanInputSwitchListener mHandler;
    private APTextureView mPreview;
    private ToolScanTopView mTopView;
    private boolean mScanning;

    public void setResultHandler(ScanInputSwitchListener handler) {
        mHandler = handler;
    }

    public void init(APTextureView preview, ToolScanTopView topView, Activity activity) {
        mPreview = preview;
        mTopView = topView;
    }

    public void startScan() {
        mScanning = true;
    }

    public void stopScan() {
        mScanning = false;
    }

    public void restartScan() {
        mScanning = true;
    }

    public void release() {
        mScanning = false;
        mHandler = null;
    }
}
