/*
 * Drives the camera scan screen: it starts and stops the ZBarView camera, toggles the torch, and
 * turns each decoded text into an action. A decoded result arrives in onScanResult, which may
 * first rewrite it through UpdateHelper. For card binding it goes to CardBindFlow, after a login
 * if needed; otherwise a URL on the expected host suffix is opened in the app, another URL is
 * shown in a confirmation dialog, and other text goes to an allowed in-app route or to
 * ScanActionHandler. The scanning flag gates results and preview restarts, and a Handler restarts
 * scanning 1.5 s after each accepted result unless stopScanning or hiding the view cancels it
 * first.
 */
package com.wm.priberix.pages.home.scan;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.appframework.navigator.Navigator;
import com.priberix.dmhotfix.TinkerManager;
import com.priberix.update.UpdateHelper;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.Logger;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.mine.user.DMLoginPage;
import com.wm.priberix.views.common.dialog.CommonDialog;
import com.wm.priberix.views.homepage.HomePageGotoManager;
import com.wm.priberix.views.homepage.scan.QRCodeView;
import com.wm.priberix.views.homepage.scan.ZBarView;
import com.wm.priberix.pages.home.scan.result.ScanActionHandler;

import java.net.URL;
import java.util.Map;

public class ScanMainView extends BaseScanView implements QRCodeView.ResultHandler {
    private static final String TAG = ScanMainView.class.getSimpleName();

    /**
     * The constructor's context cast to BaseActivity; used for the vibrator service,
     * ScanActionHandler and the risk dialog.
     */
    private BaseActivity activity;

    @Bind(R.id.scan_zbarview)
    ZBarView mZbarView;
    private ScanSwitchListener switchListener;
    @Bind(R.id.scan_tip_tv)
    TextView mScanTipTV;
    @Bind(R.id.scan_manualinput_btn)
    TextView mSwitchInputTV;
    @Bind(R.id.scan_flashlight_iv)
    ImageView mFlashlightIV;
    @Bind(R.id.scan_flashlight_tv)
    TextView mFlashlightTV;

    /**
     * True from startScanning until stopScanning or hiding; onScanResult and restartPreview do
     * nothing while it is false.
     */
    private boolean scanning;
    /**
     * Changes only after the camera accepts the new flash mode, so it reflects the last mode
     * actually applied.
     */
    private boolean flashlightOn;

    private CommonDialog riskDialog;
    /**
     * The last result that parsed as a URL; the risk dialog shows it and opens it on confirm.
     */
    private String lastScanUrl;

    private String pendingUrl;//for cardbind, save pendingUrl, for a flow, [qr scan - uncard - login - bind card]

    /**
     * Compared, in isAllowedScheme, with the part of a non-URL result before its first '?'.
     */
    private String[] allowedSchemes = new String[]{"app://DMHomeSubPage"};

    // 102-绑卡 101-添加码券 103-其它
    private int scanType = 103;

    /**
     * Created in initView on the constructing thread; it runs restartScanRunnable after the 1500
     * ms delay.
     */
    private Handler handler;

    public ScanMainView(Context context) {
        super(context);
        initView(context);
    }

    public ScanMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setSwitchListener(ScanSwitchListener listener) {
        this.switchListener = listener;
    }

    /**
     * Touches bound views, so it must run after initView. Types 102 and 101 get a tip naming a
     * card code or a coupon/code; any other value gets the generic barcode/QR tip. isQRCode true
     * hides the manual-input button.
     */
    public void setScanType(int type, boolean isQRCode) {
        scanType = type;
        mSwitchInputTV.setVisibility(isQRCode ? View.GONE : View.VISIBLE);
        if (scanType == 102) {
            mScanTipTV.setText(Html.fromHtml("" + "<font color='#CCCCCC'>请将需要添加的</font>"
                    + "<font color='#EA592B'>卡二维码</font><font color='#CCCCCC'>置于框内</font>"));
        } else if (scanType == 101) {
            mScanTipTV.setText(Html.fromHtml("" + "<font color='#CCCCCC'>请将需要添加的</font>"
                    + "<font color='#EA592B'>券/码</font><font color='#CCCCCC'>置于框内</font>"));
        } else {
            mScanTipTV.setText(Html.fromHtml("" + "<font color='#CCCCCC'>需要识别的</font>"
                    + "<font color='#EA592B'>条形码/二维码</font><font color='#CCCCCC'>放入框内</font>"));
        }
    }

    private void initView(Context context) {
        // The layout must be inflated before ButterKnife.bind, which finds the @Bind ids among
        // this view's children.
        inflate(context, R.layout.scan_main_view, this);
        ButterKnife.bind(this);

        // The view must be built with a BaseActivity context; any other context fails this cast.
        activity = (BaseActivity) context;
        // Registers this view so the scanner delivers decoded text to onScanResult and calls
        // restartPreview and onCameraError.
        mZbarView.setResultHandler(this);
        mFlashlightTV.setText("开灯");
        mFlashlightIV.setBackgroundResource(R.drawable.scan_flashlight_off_icon);

        handler = new Handler();
    }

    /**
     * Opens the camera and starts decoding; setting the flag is what lets onScanResult accept
     * results.
     */
    public void startScanning() {
        Logger.debug(TAG, "switchIn mZbarView start");
        scanning = true;
        if (mZbarView != null) {
            mZbarView.startCamera();
            mZbarView.startScan();
        }
    }

    public void stopScanning() {
        Logger.debug(TAG, "switchOut mZbarView stop;");
        scanning = false;
        // Removing the pending restart keeps restartScanRunnable from calling startScan after the
        // camera has been stopped.
        if (handler != null) {
            handler.removeCallbacks(restartScanRunnable);
        }
        if (mZbarView != null) {
            mZbarView.stopCamera();
        }
    }

    public boolean isScanning() {
        return scanning;
    }

    @Override
    public void setVisibility(int visibility) {
        // Hiding the view (GONE or INVISIBLE) does what stopScanning does; showing it again does
        // not restart, so callers follow with startScanning. The null checks cover a call before
        // initView has made the handler and bound the views.
        super.setVisibility(visibility);
        if (visibility != View.VISIBLE) {
            scanning = false;
            if (handler != null) {
                handler.removeCallbacks(restartScanRunnable);
            }
            if (mZbarView != null) {
                mZbarView.stopCamera();
            }
        }
    }

    @OnClick(R.id.scan_manualinput_btn)
    void actionManualInput() {
        // switchListener is used without a null check, so setSwitchListener must come first; type
        // 102 asks for card input and any other type for coupon input.
        if (scanType == 102) {
            switchListener.inputCard();
        } else {
            switchListener.inputCoupon();
        }
    }

    @OnClick(R.id.scan_main_flashlight_layout)
    void actionSwitchFlashlight() {
        setFlashlight(!flashlightOn);
    }

    /**
     * Any failure (no camera, unreadable parameters, rejected setParameters) returns early and
     * leaves the label, icon and flashlightOn unchanged, so the next click tries the same mode
     * again.
     */
    private void setFlashlight(boolean isOpen) {
        Camera cam = mZbarView.getCamera();
        if (cam == null) {
            return;
        }
        Camera.Parameters para = null;
        try {
            para = cam.getParameters();
        } catch (Exception e) {
            return;
        }
        if (para == null) {
            return;
        }
        if (isOpen) {
            para.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            try {
                cam.setParameters(para);
            } catch (RuntimeException e) {
                return;
            }
            mFlashlightTV.setText("关灯");
            mFlashlightIV.setBackgroundResource(R.drawable.scan_flashlight_on_icon);
        } else {
            para.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            try {
                cam.setParameters(para);
            } catch (RuntimeException e) {
                return;
            }
            mFlashlightTV.setText("开灯");
            mFlashlightIV.setBackgroundResource(R.drawable.scan_flashlight_off_icon);
        }
        flashlightOn = isOpen;
    }

    /**
     * Called by the ZBarView with decoded text; the text is dropped when scanning is off or the
     * text is empty.
     */
    @Override
    public void onScanResult(String result) {
        if (!scanning) {
            return;
        }
        Logger.error("common scan result:" + result);
        if (TextUtils.isEmpty(result)) {
            Logger.error("common scan result is NULL!!!");
            return;
        }

        // Posted before any branch, so scanning restarts after 1500 ms even if the result is
        // dropped below, unless stopScanning or hiding removes it first.
        handler.postDelayed(restartScanRunnable, 1500);

        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // A 200 ms vibration confirms the accepted result.
        vibrator.vibrate(200);

        // UpdateHelper may rewrite the text: "pixie:stop" drops it, an empty return keeps the
        // original, and any other value replaces it.
        String newResult = UpdateHelper.getPixeJsScanUrl(getContext(), result);
        if ("pixie:stop".equals(newResult)) {
            Logger.error("common pixie:stop!!!");
            return;
        }
        Logger.error("common pixie process result:" + newResult + ",currentScanType:" + scanType);

        if (!TextUtils.isEmpty(newResult)) {
            result = newResult;
        }

        if (scanType == 102) { //卡二维码绑卡
            // Kept in a field so the login callback, which runs later, binds the same code.
            pendingUrl = result;
            if (UserManager.getInstance().getUserInfo() != null) {//已登录
                // The listener lets the bind flow pause and resume this camera and pop the
                // navigation flow when it ends.
                CardBindFlow.startBind(getContext(), pendingUrl, new CardBindFlow.BindFlowListener() {
                    @Override
                    public void onPauseScan() {
                        stopScanning();
                    }

                    @Override
                    public void onResumeScan() {
                        startScanning();
                    }

                    @Override
                    public void onFinish() {
                        HomePageGotoManager.getInstance().getNavigator().popFlow(null);
                    }

                });
            } else {//去登录
                DMLoginPage.actionToLogin(Main.getInstance().getGANavigator(),
                    new Navigator.Callback() {

                        @Override
                        public void callback(Map<String, String> params) {
                            // Binding starts only when isSuccess is exactly "true"; on any other
                            // reply pendingUrl is left unused.
                            if (params.containsKey("isSuccess") && params.get("isSuccess").equals("true")) {
                                CardBindFlow.startBind(getContext(), pendingUrl, new CardBindFlow.BindFlowListener() {
                                    @Override
                                    public void onPauseScan() {
                                        stopScanning();
                                    }

                                    @Override
                                    public void onResumeScan() {
                                        startScanning();
                                    }

                                    @Override
                                    public void onFinish() {
                                        HomePageGotoManager.getInstance().getNavigator().popFlow(null);
                                    }

                                });
                            }
                        }

                    });
            }

        } else {
            try {
                // new URL throws for text that has no known protocol, so such text goes to the
                // catch branch.
                URL url = new URL(result);
                String host = url.getHost();
                lastScanUrl = result;

                Logger.error("common scan host name is: " + host);

                // Only hosts ending in the expected shop-domain suffix are opened in the app: a
                // link containing "patch_signed" starts a patch download and goes back, and any
                // other link is forwarded. Other hosts go through the risk dialog first.
                if (host.endsWith(".shop.example")) {
                    if (result.contains("patch_signed")) {
                        TinkerManager.getInstance().startScanDownload(getContext(), result);
                        Main.getInstance().getGANavigator().backward();
                    } else {
                        Main.getInstance().getGANavigator().forward(result);
                    }
                } else {
                    showRiskDialog();
                }
            } catch (Exception e) {
                Logger.error("URL非法");

                // Non-URL text matching an allowed route is forwarded directly; otherwise a
                // logged-in user gets ScanActionHandler, and a logged-out user is sent to login
                // without the result being kept.
                if (isAllowedScheme(result)) {
                    Main.getInstance().getGANavigator().forward(result);
                } else {
                    if (UserManager.getInstance().getUserInfo() != null) {
                        ScanActionHandler.handle(activity, result);
                    } else {
                        DMLoginPage.actionToLogin();
                    }
                }
            }
        }

    }

    /**
     * Only the part before the first '?' is compared: "A?x=1" splits into ["A", "x=1"], and "A"
     * must equal an entry exactly. Text starting with '?' gives an empty first part and is
     * rejected.
     */
    private boolean isAllowedScheme(String result) {
        if (allowedSchemes != null && allowedSchemes.length > 0) {
            String[] host = result.split("[?]");
            Logger.debug(TAG, "scan host name is: " + host);
            if (host != null && host.length >= 1 && !TextUtils.isEmpty(host[0])) {
                for (String scheme : allowedSchemes) {
                    if (host[0].equals(scheme)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Posted by onScanResult; it calls only startScan, not startCamera.
     */
    private Runnable restartScanRunnable = new Runnable() {
        @Override
        public void run() {
            mZbarView.startScan();
        }
    };

    /**
     * Called by the scanner; decoding resumes only while scanning is true.
     */
    @Override
    public void restartPreview() {
        if (!scanning) {
            return;
        }
        mZbarView.startDecoding();
    }

    @Override
    public void onCameraError() {
        Logger.error(TAG, "打开相机出错");
    }

    /**
     * Sends the URL to whatever app handles ACTION_VIEW; the context here is an activity, so no
     * new-task flag is needed.
     */
    private void openLink(String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // URL格式的字符串
            intent.setData(Uri.parse(url));

            getContext().startActivity(intent);
        }
    }

    private void showRiskDialog() {
        // Built once on first use and reused; each call only refreshes the content text.
        if (riskDialog == null) {
            riskDialog = new CommonDialog(activity);
            riskDialog.setLeftTextColor(activity.getResources().getColor(R.color.color_red_ff5000));
            riskDialog.setRightTextColor(activity.getResources().getColor(R.color.color_red_ff5000));
            riskDialog.setLeftButton("取消", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    riskDialog.dismiss();
                }
            });
            riskDialog.setRightButton("确定", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    riskDialog.dismiss();
                    // Reads lastScanUrl at click time, which is the URL shown in the content set
                    // below.
                    openLink(lastScanUrl);
                }
            });

        }
        riskDialog.setContent("可能存在风险，是否打开此链接?\n" + lastScanUrl);
        riskDialog.show();
    }

}
