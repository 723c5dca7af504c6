/* Stand-in for the scan UI kit (com.rexnjc.ui), which no registry serves: its preview and overlay views, and a scan
   controller that opens the device's camera while scanning and decodes its preview frames (NV21, the camera's
   default) with zxing; the first code read goes to the result handler, and scanning pauses until restartScan. */
package com.rexnjc.ui.as.tool;

import android.app.Activity;
import android.hardware.Camera;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.rexnjc.ui.widget.APTextureView;
import com.rexnjc.ui.widget.ma.ToolScanTopView;

public class ScanController implements Camera.PreviewCallback {
    private ScanInputSwitchListener mHandler;
    private APTextureView mPreview;
    private ToolScanTopView mTopView;
    private boolean mScanning;
    private Camera mCamera;
    private final MultiFormatReader mReader = new MultiFormatReader();

    public void setResultHandler(ScanInputSwitchListener handler) {
        mHandler = handler;
    }

    public void init(APTextureView preview, ToolScanTopView topView, Activity activity) {
        mPreview = preview;
        mTopView = topView;
    }

    public void startScan() {
        mScanning = true;
        if (mCamera == null) {
            try {
                mCamera = Camera.open();
            } catch (RuntimeException e) {
                mCamera = null;
            }
            if (mCamera == null) {
                if (mHandler != null) mHandler.handleCameraError();
                return;
            }
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        }
    }

    public void stopScan() {
        mScanning = false;
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public void restartScan() {
        if (mCamera == null) {
            startScan();
        } else {
            mScanning = true;
        }
    }

    public void release() {
        stopScan();
        mHandler = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!mScanning || mHandler == null || data == null) return;
        Camera.Size size = camera.getParameters().getPreviewSize();
        Result result;
        try {
            result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false))));
        } catch (NotFoundException e) {
            return;
        } finally {
            mReader.reset();
        }
        mScanning = false;
        mHandler.handleResult(result.getText());
    }
}
