/*
 * Runs the camera scanner for self-checkout, with the scanning flag gating every step. startScan
 * sets the flag and opens the camera; stopScan, or any setVisibility value other than VISIBLE,
 * clears it, cancels the pending resume and closes the camera. Each non-empty decode result that
 * arrives while scanning schedules resumeRunnable to restart recognition after 1500 ms. It then
 * vibrates, runs the text through UpdateHelper and hands the final value to the checkout page on
 * top of the navigator. The close and cart buttons both go back one page and report which was
 * tapped through an optional ReportCallback.
 */
package com.wm.priberix.pages.selfcheckout;

import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.update.UpdateHelper;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.business.util.Logger;
import com.wm.priberix.pages.home.scan.BaseScanView;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.homepage.scan.QRCodeView;
import com.wm.priberix.views.homepage.scan.ZBarView;

/**
 * 扫码开单视图
 * 切入时开启摄像头，切出或不可见时关闭。
 */
public class CheckoutScanView extends BaseScanView implements QRCodeView.ResultHandler {

    private static final String TAG = CheckoutScanView.class.getSimpleName();

    @Bind(R.id.scan_zbarview)
    ZBarView mZbarView;
    @Bind(R.id.tv_cart_sum)
    public TextView mTvCartSum;

    private Handler handler;
    private BaseActivity activity;
    private int scanMode = 1;
    /**
     * True only between startScan and the next stopScan or hide; decode results and restartPreview
     * calls that arrive while it is false are ignored.
     */
    private boolean scanning;
    private ReportCallback reportCallback;

    // 扫码结果处理后，延迟恢复识别
    private Runnable resumeRunnable = new Runnable() {
        @Override
        public void run() {
            mZbarView.startScan();
        }
    };


    public CheckoutScanView(Context context) {
        super(context);
        initView(context);
    }


    public CheckoutScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.checkout_scan_view, this);
        ButterKnife.bind(this);

        // The hosting context must be a BaseActivity or this cast throws; it later supplies the
        // vibrator service.
        activity = (BaseActivity) context;
        mZbarView.setResultHandler(this);
        // Bound to the constructing thread's looper; resumeRunnable is posted to and removed from
        // this handler only.
        handler = new Handler();
    }

    public void startScan() {
        Logger.debug(TAG, "switchIn mZbarView start");
        scanning = true;
        if (mZbarView != null) {
            mZbarView.startCamera();
            mZbarView.startScan();
        }
    }

    public void stopScan() {
        Logger.debug(TAG, "switchOut mZbarView stop;");
        scanning = false;
        if (handler != null) {
            handler.removeCallbacks(resumeRunnable);
        }
        if (mZbarView != null) {
            mZbarView.stopCamera();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != VISIBLE) { // 不可见是提前停止扫码
            scanning = false;
            if (handler != null) {
                handler.removeCallbacks(resumeRunnable);
            }
            if (mZbarView != null) {
                mZbarView.stopCamera();
            }
        }
    }

    public void setSum(String sum) {
        // Exactly "0" hides the badge; any other value is shown as given, e.g. "3" makes the badge
        // visible with 3.
        if ("0".equals(sum)) {
            mTvCartSum.setVisibility(GONE);
        } else {
            mTvCartSum.setVisibility(VISIBLE);
            mTvCartSum.setText(sum);
        }
    }


    @OnClick(R.id.iv_close)
    void close() {
        Main.getInstance().getNavigator().backward();
        if (reportCallback != null) {
            reportCallback.onReport("close");
        }
    }

    @OnClick(R.id.iv_go_to_cart)
    void gotoCart() {
        Main.getInstance().getNavigator().backward();
        if (reportCallback != null) {
            reportCallback.onReport("cart");
        }
    }

    public void setReportCallback(ReportCallback reportCallback) {
        this.reportCallback = reportCallback;
    }

    @Override
    public void onScanResult(String result) {
        if (!scanning) {
            return;
        }

        Logger.error("self-checkout scan result:" + result);
        if (TextUtils.isEmpty(result)) {
            Logger.error("self-checkout scan result is NULL!!!");
            return;
        }

        // Scheduled before the remaining steps, so recognition resumes 1500 ms later even when the
        // pixie check below returns early.
        handler.postDelayed(resumeRunnable, 1500);

        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);

        String url = result;
        String pixieResult = UpdateHelper.getPixeJsScanUrl(getContext(), result);
        if ("pixie:stop".equals(pixieResult)) {
            // pixie返回pixie:stop时，不再处理该结果
            Logger.error("self-checkout pixie:stop!!!");
            return;
        }

        // url ends up as pixieResult when that is non-empty, otherwise as the raw scan. It is then
        // passed to queryGood on the top page, which must be a DMCheckoutScanPage or the cast
        // throws.
        Logger.error("self-checkout pixie process result:" + pixieResult);
        // 自定义url处理
        if (!TextUtils.isEmpty(pixieResult)) {
            url = pixieResult;
        }
        ((DMCheckoutScanPage) Main.getInstance().getNavigator().getTopPage()).queryGood(url);
    }

    @Override
    public void restartPreview() {
        // Decoding restarts only while scanning, so a request that arrives after stopScan or a
        // hide leaves the view idle.
        if (scanning) {
            mZbarView.startDecoding();
        }
    }

    @Override
    public void onCameraError() {
        Logger.error(TAG, "打开相机出错");
    }


    /**
     * Receives "close" or "cart" after the navigator has already gone back.
     */
    public interface ReportCallback {
        void onReport(String action);
    }

    public boolean isScanning(){
        return scanning;
    }
}
