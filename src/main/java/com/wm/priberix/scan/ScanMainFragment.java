/*
 * Runs the main scanning screen in three modes held in mode: 1 reads coupon codes or links, 2
 * hides the camera and shows a barcode of the logged-in user's phone, 3 reads store QR codes.
 * onCreateView binds the views and applies the starting mode, and onResume starts scanning and
 * reports screen 0 to the host, which then calls createToolbarView for the current mode's toolbar.
 * The ZBarView delivers decoded text to onScanResult, which vibrates, posts resumeScanRunnable for
 * one second later and routes the text by mode to link opening, coupon adding or store parsing.
 * The host must implement ScanMainCallback and OnFragmentChangeListener, which onAttach checks.
 */
package com.wm.priberix.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import androidx.fragment.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.wm.priberix.R;
import com.wm.priberix.activity.CouponUserActivity;
import com.wm.priberix.activity.my.UserLoginActivity;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.dto.LoginResultBean1;
import com.wm.priberix.dto.MakeCodeBea2;
import com.wm.priberix.preference.LoginPreference;
import com.wm.priberix.scan.coupon.CouponHelper;
import com.wm.priberix.scan.smartgo.db.SmartGoStoreDao;
import com.wm.priberix.scan.smartgo.view.QRCodeView;
import com.wm.priberix.scan.smartgo.view.ZBarView;
import com.wm.priberix.util.AppLog;
import com.wm.priberix.util.BitmapUtil;
import com.wm.priberix.util.PasswordValidator;
import com.wm.priberix.util.ToastUtil;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.HttpClient;
import com.wm.priberix.view.dialog.ActionSheetDialog;

import java.net.URL;
import java.util.Locale;

public class ScanMainFragment extends Fragment implements QRCodeView.ResultListener {

    private static final String TAG = ScanMainFragment.class.getSimpleName();

    /**
     * Inflated on first use per mode and cached; reusing them works because the host removes the
     * previously added toolbar view before adding the next, and a view can have only one parent.
     */
    private View couponToolbarView;
    private View barcodeToolbarView;
    private View smartGoToolbarView;

    private ImageView couponTicketIcon;
    private ImageView smartGoHelpIcon;

    ZBarView scanView;
    private View couponOperateLayout;
    private Button manualInputButton;
    private View flashlightLayout;
    private TextView flashlightText;
    private ImageView flashlightIcon;
    private TextView smartGoTipText;
    private TextView couponTipText;

    private View barcodeLayout;
    private TextView barcodeTitleText;
    private ImageView barcodeImage;
    TextView barcodeRuleText;
    private Button barcodeOrderButton;

    ActionSheetDialog tipDialog;

    // 1: coupon, 2: offline barcode, 3: smartgo
    private int mode = 1;

    /**
     * Set in onAttach from the host and used as the context for preferences, requests, toasts and
     * dialogs.
     */
    BaseActivity activity;
    boolean flashOn;

    private Handler handler;
    /**
     * A single instance, so onPause can remove exactly the callback that onScanResult posted.
     */
    private Runnable resumeScanRunnable = new ResumeScanRunnable(this);
    ScanMainCallback callback;
    private OnFragmentChangeListener modeListener;
    /**
     * A non-URL code scanned while logged out, kept until the login started with request 3
     * returns; a later such scan overwrites it.
     */
    private String pendingCouponCode;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.activity = (BaseActivity) activity;
            this.callback = (ScanMainCallback) activity;
            this.modeListener = (OnFragmentChangeListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ScanMainFragmentCallBack");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan_main, container, false);
        scanView = (ZBarView) view.findViewById(R.id.scan_zbarview);
        couponOperateLayout = view.findViewById(R.id.scan_coupon_operate_layout);
        manualInputButton = (Button) view.findViewById(R.id.scan_coupon_manualinput_btn);
        flashlightLayout = view.findViewById(R.id.scan_coupon_flashlight_layout);
        flashlightText = (TextView) view.findViewById(R.id.scan_coupon_flashlight_tv);
        flashlightIcon = (ImageView) view.findViewById(R.id.scan_coupon_flashlight_iv);
        smartGoTipText = (TextView) view.findViewById(R.id.scan_smartgo_tip_tv);
        couponTipText = (TextView) view.findViewById(R.id.scan_coupon_tip_tv);

        barcodeLayout = view.findViewById(R.id.scan_offline_barcode_layout);
        barcodeTitleText = (TextView) view.findViewById(R.id.scan_offline_barcode_title_tv);
        barcodeImage = (ImageView) view.findViewById(R.id.scan_offline_barcode_code_iv);
        barcodeRuleText = (TextView) view.findViewById(R.id
                .scan_offline_barcode_rule_tv);
        barcodeOrderButton = (Button) view.findViewById(R.id
                .scan_offline_barcode_order_btn);
        // Lets the rule text scroll inside its view when it is longer than the space given.
        barcodeRuleText.setMovementMethod(ScrollingMovementMethod.getInstance());

        // The font tags give the middle phrase of each tip a different color from the grey text
        // around it.
        smartGoTipText.setText(Html.fromHtml("<font color='#CCCCCC'>请将</font>" +
                        "<font color='#EA592B'>需要绑定的店铺二维码</font>" +
                        "<font color='#CCCCCC'>置于框内</font>"));
        couponTipText.setText(Html.fromHtml("<font color='#CCCCCC'>请将</font>" +
                "<font color='#EA592B'>需要添加的优惠券码</font>" +
                "<font color='#CCCCCC'>置于框内</font>"));
        manualInputButton.setOnClickListener(new ManualInputClickListener(this));
        flashlightLayout.setOnClickListener(new FlashlightClickListener(this));
        barcodeOrderButton.setOnClickListener(new OrderClickListener(this));
        scanView.setResultHandler(this);
        flashlightText.setText("开灯");
        flashlightIcon.setBackgroundResource(R.drawable.scan_flashlight_off_icon);
        // isSwitch false means no startScan or stopScan here; scanning starts in onResume.
        applyMode(mode, false);
        // Created after the view setup; onScanResult and onPause use it, so both depend on
        // onCreateView having run.
        handler = new Handler();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        scanView.startScan();
        // Screen 0 makes the host show the radio group, rebuild the toolbar from createToolbarView
        // and finish on back.
        modeListener.setMode(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLog.debug(TAG, "ScanMainFragment onPause");
        // Drops a pending resume posted by onScanResult, so it cannot run after the camera is
        // stopped here.
        handler.removeCallbacks(resumeScanRunnable);
        scanView.stopCamera();
    }

    /**
     * Returns null for any mode other than 1, 2 or 3; the icons in the coupon and SmartGo toolbars
     * get their click listeners only when the view is first inflated.
     */
    public View createToolbarView(Context context) {
        View view = null;
        switch (mode) {
            case 1:
                if (couponToolbarView == null) {
                    couponToolbarView = View.inflate(context, R.layout.scan_coupon_toolbar, null);
                    couponTicketIcon = (ImageView) couponToolbarView.findViewById(R.id
                            .scan_coupon_ticket_iv);
                    couponTicketIcon.setOnClickListener(new CouponTicketClickListener(this));
                }
                view = couponToolbarView;
                break;
            case 2:
                if (barcodeToolbarView == null) {
                    barcodeToolbarView = View.inflate(context, R.layout.scan_barcode_promotion_toolbar, null);
                }
                view = barcodeToolbarView;
                break;
            case 3:
                if (smartGoToolbarView == null) {
                    smartGoToolbarView = View.inflate(context, R.layout.scan_smartgo_toolbar, null);
                    smartGoHelpIcon = (ImageView)
                            smartGoToolbarView.findViewById(R.id.scan_store_toolbar_usinghelp_iv);
                    smartGoHelpIcon.setOnClickListener(new UsingHelpClickListener
                            (this));
                }
                view = smartGoToolbarView;
                break;
            default:
                break;
        }
        return view;
    }

    public void switchMode(int mode) {
        // applyMode runs before the field changes because it compares against the previous mode.
        // Switching from 3 to 1, for example, this.mode is still 3, so the running scanner is left
        // alone and only the overlays change; setMode(0) then makes the host rebuild the toolbar
        // for the new mode.
        applyMode(mode, true);
        this.mode = mode;
        modeListener.setMode(0);
    }

    /**
     * Modes 1 and 3 both use the camera, so moving between them skips showing and restarting the
     * scanner, while coming from mode 2 shows the frame and, when isSwitch, starts scanning. On
     * the first call this.mode equals mode, so mode 1 or 3 shows the frame without starting.
     */
    private void applyMode(int mode, boolean isSwitch) {
        switch (mode) {
            case 1:
                // 如果之前是附近门店页面，这里不重新启动二维码识别页面
                if (this.mode != 3) {
                    scanView.setVisibility(View.VISIBLE);
                    scanView.showScanFrame();
                    if (isSwitch) {
                        AppLog.debug(TAG, "开启识别");
                        scanView.startScan();
                    }
                }
                couponOperateLayout.setVisibility(View.VISIBLE);
                barcodeLayout.setVisibility(View.GONE);
                smartGoTipText.setVisibility(View.GONE);
                couponTipText.setVisibility(View.VISIBLE);
                break;
            case 2:
                barcodeLayout.setVisibility(View.VISIBLE);
                scanView.setVisibility(View.GONE);
                if (isSwitch) {
                    AppLog.debug(TAG, "关闭识别");
                    scanView.stopScan();
                }
                scanView.hideScanFrame();
                couponOperateLayout.setVisibility(View.GONE);
                smartGoTipText.setVisibility(View.GONE);
                couponTipText.setVisibility(View.GONE);
                // Rebuilt every time mode 2 is applied, so the barcode follows the currently
                // stored user.
                showBarcodeForUser();
                break;
            case 3:
                if (this.mode != 1) {
                    scanView.setVisibility(View.VISIBLE);
                    scanView.showScanFrame();
                    if (isSwitch) {
                        AppLog.debug(TAG, "开启识别");
                        scanView.startScan();
                    }
                }
                smartGoTipText.setVisibility(View.VISIBLE);
                couponOperateLayout.setVisibility(View.GONE);
                barcodeLayout.setVisibility(View.GONE);
                couponTipText.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void showBarcodeForUser() {
        // With no stored user, phone stays empty and the title keeps its old text; an empty phone
        // skips barcode drawing but still reaches the request below.
        LoginResultBean1 user = LoginPreference.getInstance(activity).getUserInfo();
        String phone = "";
        if (user != null) {
            phone = user.phone;
            String title =
                    "<font color='#FF4141'>" + phone + "</font>"
                            + "<font color='#333333'>的条形码</font>";
            barcodeTitleText.setText(Html.fromHtml(title));
        }
        // A phone containing Chinese characters gets a long toast instead of a barcode, and no
        // request is sent.
        if (PasswordValidator.containsChinese(phone)) {
            Toast.makeText(activity, "条形码暂不支持中文", Toast
                    .LENGTH_LONG).show();
        } else {
            Bitmap bmp = null;
            try {
                if (!PasswordValidator.isEmpty(phone)) {
                    bmp = BitmapUtil.CreateOneDCode(phone);
                }
            } catch (WriterException e) {
                e.printStackTrace();
            }
            if (bmp != null) {
                barcodeImage.setImageBitmap(bmp);
            }
            String url = "https://appapi.shop.example/app/user/userphone";
            ApiRequest request = new ApiRequest(activity, url, MakeCodeBea2.class, null, new
                    UserPhoneCallback(this));
            HttpClient.getInstance(activity).addRequest(request);
        }
    }

    /**
     * Without a camera or parameters nothing changes, the flag and label included.
     */
    void setFlashlight(boolean flashOn) {
        // Torch mode keeps the flash lit while the camera runs; flashOn is updated only after the
        // new parameters are applied. For example setFlashlight(true) sets torch and switches to
        // the on icon and the label offering to turn it off.
        Camera camera = scanView.getCamera();
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters != null) {
                if (flashOn) {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(parameters);
                    flashlightText.setText("关灯");
                    flashlightIcon.setBackgroundResource(R.drawable.scan_flashlight_on_icon);
                } else {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(parameters);
                    flashlightText.setText("开灯");
                    flashlightIcon.setBackgroundResource(R.drawable.scan_flashlight_off_icon);
                }
                this.flashOn = flashOn;
            }
        }
    }

    /**
     * Reads key=value pairs after the first '?', keys matched case-insensitively and the last
     * duplicate winning. For "s?storeid=12&storename=A&venderid=7" it saves 12, A and 7 and opens
     * the address page. Without '?', indexOf gives -1 and the whole string is parsed. A pair with
     * no value, such as "storeid=", splits to one element, so arr[1] throws and the catch shows
     * the same toast as a missing field; with "a=b=c" only "b" is taken. Values are used as they
     * appear, without URL decoding.
     */
    private void handleStoreCode(String result) {
        AppLog.debug(TAG, "result:" + result);
        try {
	        String param = result.substring(result.indexOf("?") + 1);// storeid=...&storename=...&venderid=...
	        String[] pArr = param.split("&");
	        String storeId = null;
	        String storeName = null;
	        String vendorId = null;
	        for (String p : pArr) {
		        String[] arr = p.split("=");
		        String key = arr[0];
		        String value = arr[1];
		        if ("storeid".equalsIgnoreCase(key)) {
			        storeId = value;
		        } else if ("storename".equalsIgnoreCase(key)) {
			        storeName = value;
		        } else if ("venderid".equalsIgnoreCase(key)) {
			        vendorId = value;
		        }
	        }
	        // All three fields are required; any missing or empty one shows the retry toast and
	        // saves nothing.
	        if (!TextUtils.isEmpty(storeId) && !TextUtils.isEmpty(storeName) && !TextUtils.isEmpty(vendorId)) {
                AppLog.debug(TAG, "storeId:" + storeId + ",storeName:" + storeName + ",vendorId:" + vendorId);
                SmartGoStoreDao.getInstance(activity).saveStore(storeId, storeName, vendorId);
                callback.showSmartGoAddress();
	        } else {
		        ToastUtil.show(activity, "无法识别该门店，请重试", Toast.LENGTH_SHORT);
	        }
        } catch (Exception e) {
	        e.printStackTrace();
	        ToastUtil.show(activity, "无法识别该门店，请重试", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onScanResult(String result) {
        AppLog.debug(TAG, "type:" + mode + ",scan store result:" + result);
        // Posted before the mode switch, so it is scheduled on every result, including in mode 2.
        handler.postDelayed(resumeScanRunnable, 1000);

        // Vibrates for 200 ms as feedback; this needs the VIBRATE permission.
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);

        switch (mode) {
            case 1:
                URL url = null;
                try {
                    // new URL accepts only text with a recognised protocol such as http or https;
                    // anything else throws and falls into the catch, which treats the text as a
                    // coupon code.
                    url = new URL(result);
                    // Kept in a field so showLinkWarningDialog can show the link in its message.
                    scannedUrl = result;
                    if (isShopLink(scannedUrl)) {
                        openUrl(scannedUrl);
                    } else {
                        // 给出提示
                        showLinkWarningDialog();
                    }
                } catch (Exception e) {
                    AppLog.debug(TAG, "URL非法");

                    LoginResultBean1 user = LoginPreference.getInstance(activity).getUserInfo();
                    // 未登录，提示用户登录
                    if (user == null) {
                        // The code waits in pendingCouponCode until onActivityResult sees request
                        // 3 with RESULT_OK.
                        pendingCouponCode = result;
                        Intent intent = new Intent(activity, UserLoginActivity.class);
                        intent.putExtra("IN_TYPE_STRING", 1);
                        startActivityForResult(intent, 3);
                    } else {
                        // 添加优惠券
                        CouponHelper.addCoupon(activity, result);
                    }
                }
                break;
            case 3:
	            handleStoreCode(result);
                break;
            // Mode 2 lands here and does nothing with the result.
            default:
                break;
        }
    }

    String scannedUrl;

    /**
     * Passes only when the link has a scheme and host, contains no backslash, uses http or https
     * in any letter case, and its lowercased host holds only letters, digits, dots and hyphens and
     * is the fixed domain or a subdomain of it. For example an uppercase HTTPS link to a subdomain
     * passes, while a host that merely ends in the domain text without a dot before it fails.
     */
    private static boolean isShopLink(String link) {
        Uri uri = Uri.parse(link);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null || link.indexOf('\\') >= 0) {
            return false;
        }
        scheme = scheme.toLowerCase(Locale.US);
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        if (!host.matches("[a-z0-9.-]+")) {
            return false;
        }
        return host.equals("shop.example") || host.endsWith(".shop.example");
    }

    /**
     * Empty or null text is ignored; otherwise the system picks a handler for the view intent, and
     * startActivity throws ActivityNotFoundException when none exists.
     */
    final void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            startActivity(intent);
        }
    }

    private void showLinkWarningDialog() {
        // Built on first use and reused; the message is reset on every call so it always shows the
        // current scannedUrl.
        if (tipDialog == null) {
            tipDialog = new ActionSheetDialog(activity);
            tipDialog.setNegativeTextColor(activity.getResources().getColor(R.color.color_red_ff5000));
            tipDialog.setPositiveTextColor(activity.getResources().getColor(R.color.color_red_ff5000));
            tipDialog.setNegativeButton(0, "取消",
                new CancelClickListener(this));
            tipDialog.setPositiveButton(0, "确定",
                new ConfirmClickListener(this));
        }
        tipDialog.setMessage("可能存在风险，是否打开此链接?\n" + scannedUrl);
        tipDialog.show();
    }

    @Override
    public void onScannerReady() {
        // Starts the camera preview as soon as the scanner reports it is ready.
        scanView.startPreview();
    }

    @Override
    public void onCameraError() {
        AppLog.error(TAG, "打开相机出错");
    }

    /**
     * Implemented by ScanActivity, which answers each call by replacing the container with the
     * matching fragment on a new back-stack entry.
     */
    public interface ScanMainCallback {
        void showSmartGoHelp();

        void showSmartGoAddress();

        void showCouponInput();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handled results return early without calling super: request 2 opens CouponUserActivity
        // and request 3 adds the pending coupon, while anything else, including a non-OK result,
        // goes to super.
        AppLog.debug(TAG, "requestCode:" + requestCode + ",resultCode:" + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) { // 优惠券列表登陆成功界面跳转
                startActivity(new Intent(activity, CouponUserActivity.class));
                return;
            }
            if (requestCode == 3 && !TextUtils.isEmpty(pendingCouponCode)) {
                // 登陆成功，添加优惠券
                CouponHelper.addCoupon(activity, pendingCouponCode);
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
