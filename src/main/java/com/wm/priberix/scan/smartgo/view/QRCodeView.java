/*
 * Base camera scanner: one Camera, a SurfaceView filling the view for the preview, and flags for
 * surface existence, running preview and decoding. startScan opens the camera and arms decoding,
 * and startPreview attaches the surface and the frame callback. onPreviewFrame passes each armed
 * frame to the subclass's processData and disarms on a non-empty result before the listener hears
 * it. stopScan, stopPreview and stopCamera undo these steps, and dispatchDraw paints a white
 * square over the preview while frameShown is set.
 */
package com.wm.priberix.scan.smartgo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

/**
 * 相机扫码视图：打开相机、显示预览，并把预览帧交给子类识别。
 * 识别出结果后暂停识别，直到再次调用 startDecoding 或 startScan。
 */
public abstract class QRCodeView extends FrameLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {

    public interface ResultListener {
        /** 识别出的文字 */
        void onScanResult(String result);

        /** 相机已打开，可以开始预览 */
        void onScannerReady();

        /** 相机打开失败 */
        void onCameraError();
    }

    private final SurfaceView surfaceView;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Camera camera;
    private ResultListener resultListener;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed. startPreview attaches the display
     * only while it is true.
     */
    private boolean surfaceReady;
    private boolean previewing;
    private boolean decoding;
    private boolean frameShown = true;

    public QRCodeView(Context context) {
        this(context, null);
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        // Two dp converted to pixels, so the frame line has the same thickness at each screen
        // density.
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
    }

    public void setResultHandler(ResultListener listener) {
        this.resultListener = listener;
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * 打开相机（未打开时）并开始识别，之后回调 onScannerReady
     */
    public void startScan() {
        if (camera == null) {
            try {
                // Camera.open returns null when the device has no back-facing camera and throws
                // when the camera can't be opened. Both cases end in onCameraError.
                camera = Camera.open();
            } catch (RuntimeException e) {
                camera = null;
            }
            if (camera == null) {
                if (resultListener != null) resultListener.onCameraError();
                return;
            }
        }
        // An already open camera is reused. Decoding is armed and onScannerReady called in both
        // cases, while preview starts separately through startPreview.
        decoding = true;
        if (resultListener != null) resultListener.onScannerReady();
    }

    /** 停止识别和预览，相机保持打开 */
    public void stopScan() {
        decoding = false;
        stopPreview();
    }

    public void startPreview() {
        if (camera == null || previewing) return;
        try {
            // If the surface does not exist yet, preview starts without a display. surfaceCreated
            // attaches it later, because previewing is then already true.
            if (surfaceReady) {
                camera.setPreviewDisplay(surfaceView.getHolder());
            }
            camera.setPreviewCallback(this);
            camera.startPreview();
            previewing = true;
        } catch (Exception e) {
            if (resultListener != null) resultListener.onCameraError();
        }
    }

    public void stopPreview() {
        if (camera == null || !previewing) return;
        camera.setPreviewCallback(null);
        camera.stopPreview();
        previewing = false;
    }

    /** 停止预览并释放相机 */
    public void stopCamera() {
        decoding = false;
        stopPreview();
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /** 继续识别下一帧 */
    public void startDecoding() {
        decoding = true;
    }

    public void showScanFrame() {
        frameShown = true;
        invalidate();
    }

    public void hideScanFrame() {
        frameShown = false;
        invalidate();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!decoding || data == null || camera == null) return;
        // The preview size is read from the camera for each frame, since the byte array carries no
        // dimensions.
        Camera.Size size = camera.getParameters().getPreviewSize();
        if (size == null) return;
        String result = processData(data, size.width, size.height);
        // An empty string counts as no result. Because decoding is cleared before the callback, a
        // listener can call startDecoding inside onScanResult to go on scanning.
        if (result != null && result.length() > 0) {
            decoding = false;
            if (resultListener != null) resultListener.onScanResult(result);
        } else {
            onDecodeFailed();
        }
    }

    /** 这一帧识别不出，子类可在此暂停识别 */
    protected void onDecodeFailed() {
    }

    /** 暂停识别，预览不停 */
    public void stopDecoding() {
        decoding = false;
    }

    /**
     * 识别一帧 NV21 预览数据，识别不出时返回 null
     */
    protected abstract String processData(byte[] data, int width, int height);

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!frameShown) return;
        // Example: a 1080x1920 view gives size 720, left 180 and top 600, so the square is
        // centred.
        int size = Math.min(getWidth(), getHeight()) * 2 / 3;
        int left = (getWidth() - size) / 2;
        int top = (getHeight() - size) / 2;
        canvas.drawRect(left, top, left + size, top + size, framePaint);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // Re-attaches only when preview is already running, which covers a preview started before
        // the surface existed or a surface that was recreated.
        if (camera != null && previewing) {
            try {
                camera.setPreviewDisplay(holder);
            } catch (Exception e) {
                if (resultListener != null) resultListener.onCameraError();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Preview itself is not stopped here; only the flag is cleared, so a later startPreview
        // does not attach the destroyed surface.
        surfaceReady = false;
    }
}
