/* Stand-in for the Alipay mPaaS scan engine (com.alipay.ma, com.alipay.mobile; the code holds its mascanengine service),
   which no registry serves: a working decoder that hands each preview frame on to ZXing (served) and reports the codes found
   in the engine's result form. */
package com.alipay.ma.analyze.api;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;

import com.alipay.ma.EngineType;
import com.alipay.ma.decode.DecodeResult;

import java.util.Map;

@SuppressWarnings("deprecation")
public interface MaEngineAPI {
    void init(Context context, Map<String, Object> config);

    void destroy();

    void setSubScanType(EngineType type);

    DecodeResult[] doProcess(byte[] frame, Camera camera, Rect rect, Camera.Size previewSize, int orientation, boolean isGray, int extra);

    int getAvgGray();
}
