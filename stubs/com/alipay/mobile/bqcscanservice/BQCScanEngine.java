/* Stand-in for the Alipay mPaaS scan engine (com.alipay.ma, com.alipay.mobile; the code holds its mascanengine service),
   which no registry serves: a working decoder that hands each preview frame on to ZXing (served) and reports the codes found
   in the engine's result form. */
package com.alipay.mobile.bqcscanservice;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;

import java.util.Map;

@SuppressWarnings("deprecation")
public abstract class BQCScanEngine {
    public interface EngineCallback {
    }

    public abstract boolean init(Context context, Map<String, Object> config);

    public abstract void destroy();

    public abstract boolean isQrCodeEngine();

    public abstract void start();

    public abstract void setSubScanType(BQCCameraParam.MaEngineType type);

    public abstract BQCScanResult process(byte[] data, Camera camera, Rect dataRect, Camera.Size previewSize, int orientation);

    public abstract boolean onProcessFinish(BQCScanResult result);

    public abstract void setResultCallback(EngineCallback engineCallback);

    /** The share of the frame the code takes, for the scan UI to zoom. */
    public float getCodeSize() {
        return 0f;
    }
}
