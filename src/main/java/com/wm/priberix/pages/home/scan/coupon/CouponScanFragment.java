/*
 * Runs the camera scanner for adding coupons and decides what each scanned string leads to. The
 * ZBar view delivers results through the ResultHandler callbacks. A string that parses as a URL is
 * opened at once when its host is shop.example or a subdomain of it, and otherwise only after a
 * confirm dialog. Any other string is added as a coupon code, or is kept and routed to login when
 * no user is signed in. The camera starts in onResume and stops in onPause, which also cancels the
 * delayed resume task posted after each result.
 */
package com.wm.priberix.pages.home.scan.coupon;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.base.BaseFragment;
import com.wm.priberix.business.util.LogUtil;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.mine.user.LoginPage;
import com.wm.priberix.views.common.dialog.ConfirmDialog;
import com.wm.priberix.views.homepage.HomePageGotoManager;
import com.wm.priberix.views.homepage.scan.QRCodeView;
import com.wm.priberix.views.homepage.scan.ZBarView;

import java.net.URL;
import java.util.Locale;

public class CouponScanFragment extends BaseFragment implements QRCodeView.ResultHandler {
    private final static String logTag = CouponScanFragment.class.getSimpleName();
    @Bind(R.id.scan_zbarview)
    ZBarView mZBarView;
    //操作层UI
    @Bind(R.id.scan_coupon_operate_layout)
    View mCouponOperateLayout;
    @Bind(R.id.scan_coupon_manualinput_btn)
    Button mCouponManualInputBTN;
    @Bind(R.id.scan_coupon_flashlight_layout)
    View mFlashlightLayout;
    @Bind(R.id.scan_coupon_flashlight_tv)
    TextView mFlashlightTV;
    @Bind(R.id.scan_coupon_flashlight_iv)
    ImageView mFlashlightIV;
    @Bind(R.id.scan_coupon_tip_tv)
    TextView mCouponTipTV;

    private BaseActivity activity;

    private ManualInputListener manualInputListener;

    /**
     * Tracks the flash mode last applied. It starts false to match the off label and icon set in
     * initView, and only setFlashlight changes it.
     */
    private boolean flashlightOn;

    /**
     * Created in initView, so a scan result must not arrive before initView has run.
     */
    private Handler handler;
    /**
     * Posted one second after every scan result and removed in onPause, so it never runs while the
     * camera is stopped.
     */
    private Runnable resumeScanTask = new ResumeScanTask(this);

    private String pendingUrl;
    String scannedUrl;
    ConfirmDialog confirmDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.inflateContentView(inflater, container, savedInstanceState, R.layout.fragment_coupon_scan);
    }

    @Override
    public void onFragmentReady() {

    }

    @Override
    public void initView() {
        activity = (BaseActivity) getActivity();
        mCouponTipTV.setText(Html.fromHtml("<font color='#CCCCCC'>请将</font>" +
                "<font color='#EA592B'>需要添加的优惠券码</font><font color='#CCCCCC'>置于框内</font>"));
        mZBarView.setResultHandler(this);
        mFlashlightTV.setText("开灯");
        mFlashlightIV.setBackgroundResource(R.drawable.scan_flashlight_off_icon);
        handler = new Handler();
    }


    @Override
    public void onResume() {
        super.onResume();
        mZBarView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.info(logTag, "ScanMainFragment onPause");
        if (handler != null) {
            handler.removeCallbacks(resumeScanTask);
        }
        if (mZBarView != null) {
            mZBarView.stopCamera();
        }
    }

    @OnClick(R.id.scan_coupon_flashlight_layout)
    void actionSwitchLight() {
        setFlashlight(!flashlightOn);
    }

    @OnClick(R.id.scan_coupon_manualinput_btn)
    void actionManualInput() {
        // The listener is dereferenced without a check, so setManualInputListener must be called
        // before this button can be clicked.
        manualInputListener.showInputFragment();
    }

    /**
     * Does nothing when the view has no camera or no parameters. The flag, label and icon change
     * only after the flash mode is applied.
     */
    private void setFlashlight(boolean on) {
        Camera camera = mZBarView.getCamera();
        if (camera != null) {
            final Camera.Parameters param = camera.getParameters();
            if (param != null) {
                if (on) {
                    param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(param);
                    mFlashlightTV.setText("关灯");
                    mFlashlightIV.setBackgroundResource(R.drawable.scan_flashlight_on_icon);
                } else {
                    param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(param);
                    mFlashlightTV.setText("开灯");
                    mFlashlightIV.setBackgroundResource(R.drawable.scan_flashlight_off_icon);
                }
                // Set only after setParameters returns. If applying the mode throws, the flag
                // keeps its previous state and the next tap requests the same mode again.
                flashlightOn = on;
            }
        }
    }

    @Override
    public void onScanResult(String result) {
        // Scheduled before any branch below, so it runs after 1000 ms whichever way the result is
        // handled, including the dialog path.
        handler.postDelayed(resumeScanTask, 1000);
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(getActivity().VIBRATOR_SERVICE);
        vibrator.vibrate(200);
        try {
            URL url = new URL(result);
            scannedUrl = result;
            if (isShopHost(url.getHost())) {
                openUrl(scannedUrl);
            } else {
                showUrlWarningDialog();
            }
        } catch (Exception e) {
            LogUtil.info(logTag, "URL非法");
            // Without a signed-in user, the raw string is kept in pendingUrl and the user is sent
            // to login instead of the coupon being added.
            if (UserManager.getInstance().getUserInfo() != null) {
                CouponNavigator.addCoupon(activity, result);
            } else {
                pendingUrl = result;
                LoginPage.actionToLogin(HomePageGotoManager.getInstance().getNavigator());
            }
        }
    }

    /**
     * Matches the host exactly or as a subdomain, ignoring case. SHOP.example and m.shop.example
     * pass, while myshop.example fails because the suffix check needs the leading dot. A null or
     * empty host returns false.
     */
    private static boolean isShopHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        String lowerHost = host.toLowerCase(Locale.US);
        return lowerHost.equals("shop.example") || lowerHost.endsWith(".shop.example");
    }

    @Override
    public void restartPreview() {
        mZBarView.stopScan();
    }

    @Override
    public void onCameraError() {
        LogUtil.error(logTag, "打开相机出错");
    }


    /**
     * Hands the string to whichever activity handles ACTION_VIEW for its URI. An empty string does
     * nothing, and a missing handler is only logged.
     */
    final void openUrl(String result) {
        if (!TextUtils.isEmpty(result)) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(result);
            intent.setData(content_url);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogUtil.error(logTag, "无法打开链接");
            }
        }
    }

    private void showUrlWarningDialog() {
        // The dialog and its button listeners are built once and then reused. Only the text is
        // refreshed on each call, so it always shows the latest scannedUrl.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(activity);
            confirmDialog.setLeftButtonColor(activity.getResources().getColor(R.color.color_red_ff5000));
            confirmDialog.setRightButtonColor(activity.getResources().getColor(R.color.color_red_ff5000));
            confirmDialog.setLeftButton("取消", new CancelClickListener(this));
            confirmDialog.setRightButton("确定", new ConfirmClickListener(this));
        }
        confirmDialog.setContent("可能存在风险，是否打开此链接?\n" + scannedUrl);
        confirmDialog.show();
    }

    public void setManualInputListener(ManualInputListener listener) {
        manualInputListener = listener;
    }
}
