/*
 * Adapts the scanning base view to a ResultHandler. setResultHandler stores the handler and
 * registers a ResultListener on the base that forwards scan results and camera errors and starts
 * preview as soon as the scanner reports ready. When a frame fails to decode, decoding is stopped
 * before restartPreview is called, so scanning resumes only if the caller turns decoding back on.
 */
package com.wm.priberix.views.homepage.scan;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 首页各扫码页用的扫码视图：相机预览 + zxing 识别（即 scan.smartgo.view.ZBarView），结果交给 ResultHandler。
 * 某一帧识别不出时暂停识别并回调 restartPreview，由调用方决定是否继续（startDecoding）。
 */
public class QRCodeView extends com.wm.priberix.scan.smartgo.view.ZBarView {

    public interface ResultHandler {
        /** 识别出的文字 */
        void onScanResult(String result);

        /** 这一帧没识别出来，识别已暂停 */
        void restartPreview();

        /** 相机打开失败 */
        void onCameraError();
    }

    private ResultHandler resultHandler;

    public QRCodeView(Context context) {
        this(context, null);
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResultHandler(ResultHandler handler) {
        this.resultHandler = handler;
        // The listener reads the field on each callback, so results go to whichever handler was
        // passed in last.
        setResultHandler(new ResultListener() {
            @Override
            public void onScanResult(String result) {
                if (resultHandler != null) resultHandler.onScanResult(result);
            }

            @Override
            public void onScannerReady() {
                startPreview();
            }

            @Override
            public void onCameraError() {
                if (resultHandler != null) resultHandler.onCameraError();
            }
        });
    }

    /** 打开相机，开始预览和识别 */
    public void startCamera() {
        startScan();
    }

    @Override
    protected void onDecodeFailed() {
        stopDecoding();
        if (resultHandler != null) resultHandler.restartPreview();
    }
}
