/*
 * Adapts a MaEngineAPI decoder, a UrlHelper by default, to the BQCScanEngine contract. Each
 * preview frame goes from process to decodeFrame, which runs engineApi.doProcess, converts any
 * results through ScanResultUtils into a ScanResult2 and copies timing and reader fields onto it;
 * onProcessFinish then hands a ScanResult2 to the registered ResultCallback. While frames fail to
 * decode, decodeFrame also reports average gray and code-area proportion to a callback that
 * implements DecodeProgressCallback, throttled by frameCount and the two intervals. init creates
 * engineApi when absent, and start resets the frame counter.
 */
package com.alipay.mobile.mascanengine;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.ma.EngineType;
import com.alipay.ma.MaLogger;
import com.alipay.ma.analyze.api.MaEngineAPI;
import com.alipay.ma.decode.DecodeResult;
import com.alipay.ma.decode.MaDecode;
import com.alipay.mobile.engine.UrlHelper;
import com.alipay.mobile.bqcscanservice.BQCCameraParam;
import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.BQCScanResult;
import com.alipay.mobile.mascanengine.scanresult.ScanResultUtils;

import java.util.Map;

public class MaEngineServiceImpl extends BQCScanEngine {

    /**
     * Created by init as a UrlHelper when null; each method that uses it checks for null first.
     */
    protected MaEngineAPI engineApi;

	/**
	 * Stored after the type is forwarded to engineApi.
	 */
	protected BQCCameraParam.MaEngineType subScanType;

    /**
     * Reset by start, raised before each decode, and folded below 10000 only on frames that report
     * gray.
     */
    protected int frameCount; //byte[] doProcess() 调用累计

    /**
     * With 8 and the frameCount > 8 gate, the first gray report comes on frame 16, then 24, 32 and
     * so on.
     */
    public int avgGrayInterval = 8; // 执行多少次doProcess后, 平均灰度发送一次

    /**
     * With 1, every undecoded frame after the eighth reports its proportion when that value is
     * non-negative.
     */
    public int qrProportionInterval = 1; // 执行多少次doProcess后, 占比发送一次

    /**
     * Set only through setResultCallback and cleared by destroy.
     */
    protected ResultCallback resultCallback = null;

    public MaEngineServiceImpl() {
        // Never runs; keeps a reference to ClassVerifier
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /**
     * Always returns true; an engineApi already set, for example by a subclass, is kept and
     * re-initialised.
     */
    @Override
    public boolean init(Context context, Map<String, Object> config) {
        if (engineApi == null) {
            engineApi = new UrlHelper();
        }
        if (engineApi != null) {
            engineApi.init(context, config);
        }
        return true;
    }

    /**
     * Clearing the callback first makes later onProcessFinish calls return false instead of
     * delivering.
     */
    @Override
    public void destroy() {
        resultCallback = null;

        if (engineApi != null) {
            engineApi.destroy();
        }
    }

    @Override
    public boolean isQrCodeEngine() {
        return true;
    }

    /**
     * Restarting the count re-arms the eight-frame wait before progress reports.
     */
    @Override
    public void start() {
        frameCount = 0;
    }

    /**
     * type must be non-null, since its int value is read to look up the EngineType.
     */
    @Override
    public void setSubScanType(BQCCameraParam.MaEngineType type)
    {
        if (engineApi != null) {
            engineApi.setSubScanType(EngineType.getType(type.getType()));
        }
        subScanType = type;
    }

    public Class<? extends BQCScanEngine> getEngineClass() {
        return MaEngineServiceImpl.class;
    }

    /**
     * Returns null when engineApi is absent or doProcess finds nothing; otherwise a ScanResult2
     * with codes, cost fields and reader params.
     */
    protected ScanResult2 decodeFrame(byte[] frame, Camera camera, Rect rect, Camera.Size previewSize, int cameraDisplayOrientation) {
        MaLogger.d("MaEngineServiceImpl","doProcess");
        DecodeResult[] results;
        frameCount++;
        results = engineApi != null ? engineApi.doProcess(frame, camera, rect, previewSize, cameraDisplayOrientation, false, -1) : null;
        //如果无法解码，回调平均灰度和码区域占比
        if (resultCallback != null && results == null && frameCount > 8) {
            if (resultCallback != null && resultCallback instanceof DecodeProgressCallback) {
                int avgGray = -1;
                if (engineApi != null) {
                    avgGray = engineApi.getAvgGray();
                }
                // avgGray stays -1 without an engine, and negative values are never sent; with
                // interval 8, frame 24 sends and frame 25 does not.
                if (avgGray >= 0 && frameCount % avgGrayInterval == 0) {
                    // Keeps the counter bounded over long scans.
                    frameCount = frameCount % 10000;
                    // Listener errors are logged and swallowed so the frame still returns its
                    // result.
                    try {
                        ((DecodeProgressCallback) resultCallback).onAvgGray(avgGray);
                    } catch (Throwable e) {
                        MaLogger.e("MaEngineServiceImpl", "onGetAvgGray: " + e.getMessage());
                    }
                }
                // Read statically from MaDecode rather than from engineApi; negative values are
                // skipped below.
                float qrAreaProportion = MaDecode.getMaProportion();
                if (rect != null && qrAreaProportion >= 0) {
                    // Estimates the code's pixel area as proportion squared times the rect area:
                    // 0.5 on a 400x300 rect gives 0.25 * 120000 = 30000.
                    codeSize = qrAreaProportion * qrAreaProportion * rect.width() * rect.height();
                }


                MaLogger.d("MaEngineServiceImpl", String.format("qrAreaProportion: %f, callbackNum: %d", qrAreaProportion, frameCount));
                if (qrAreaProportion >= 0 && frameCount % qrProportionInterval == 0) {
                    try {
                        ((DecodeProgressCallback) resultCallback).onQRAreaProportion(qrAreaProportion);
                    } catch (Throwable e) {
                        MaLogger.e("MaEngineServiceImpl", "onGetQRAreaProportion: " + e.getMessage());
                    }
                }
            } else {
                MaLogger.d("MaEngineServiceImpl", "maCallback is released or not support IOnMaSDKDecodeInfo");
            }
        } else {
            MaLogger.d("MaEngineServiceImpl", " maCallback not ready");
        }

        ScanResult2 mResults;
        // Null results give null here, so the block below runs only on a successful decode.
        mResults = ScanResultUtils.fromMaResults(results);

        if (mResults != null) {
            fillResultInfo(mResults, engineApi);
            mResults.readerParams = MaDecode.getReaderParams();
            MaLogger.d("MaEngineServiceImpl","decode success " + mResults.readerParams);
        }

        return mResults;
    }

    /**
     * Copies nothing unless engineApi is a UrlHelper; totalCost adds baseCost and sizeFactor, so
     * 40 and 3 give 43.
     */
    private void fillResultInfo(ScanResult2 scanResult2, MaEngineAPI engineAPI) {
        if (scanResult2 == null || engineAPI == null) {
            return;
        }
        if (engineAPI instanceof UrlHelper) {
            scanResult2.timeCost = ((UrlHelper)engineAPI).timeCost;
            scanResult2.readerFlag = ((UrlHelper)engineAPI).readerFlag;
            scanResult2.readerCount = ((UrlHelper)engineAPI).readerCount;
            scanResult2.sizeFactor = ((UrlHelper)engineAPI).sizeFactor;
            scanResult2.totalCost = ((UrlHelper)engineAPI).baseCost + ((UrlHelper)engineAPI).sizeFactor;
        }
    }

    /**
     * Returns decodeFrame's ScanResult2 as the base BQCScanResult type.
     */
    @Override
    public BQCScanResult process(byte[] data, Camera camera, Rect dataRect, Camera.Size previewSize, int orientation) {
        return decodeFrame(data, camera, dataRect, previewSize, orientation);
    }

    /**
     * Returns true only when a ScanResult2 reached the callback; null input, other result types or
     * no callback give false.
     */
    @Override
    public boolean onProcessFinish(BQCScanResult result) {
        if (result == null || resultCallback == null || !(result instanceof ScanResult2)) {
            return false;
        }

        MaLogger.d("MaEngineServiceImpl","The macallback is "+ resultCallback);
        if (resultCallback != null) {
            resultCallback.onScanResult((ScanResult2) result);
        }
        return true;
    }

    @Override
    public void setResultCallback(BQCScanEngine.EngineCallback engineCallback) {
        // Null or non-ResultCallback arguments are ignored and leave the current callback in
        // place.
        if (engineCallback == null || !(engineCallback instanceof ResultCallback)) {
            return;
        }
        MaLogger.d("MaEngineServiceImpl","setResultCallback(): " + engineCallback);
        resultCallback = (ResultCallback) engineCallback;
    }

    /**
     * Not reset by start; keeps its last estimate, 0 initially, on frames without a valid
     * proportion.
     */
    protected float codeSize;

    @Override
    public float getCodeSize() {
        return codeSize;
    }
}
