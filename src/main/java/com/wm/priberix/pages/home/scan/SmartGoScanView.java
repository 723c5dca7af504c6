/*
 * Hosts a camera scanner whose handling of each decoded string depends on scanType: 101 opens
 * links or passes other codes to ScanActionHandler, 102 saves a store from a QR code's query
 * parameters, and 103 looks a barcode up through codeParser and adds the ware to the current
 * store's pre-buy list. The owner picks the mode with setScanType and calls startScan and stopScan
 * around its own visibility. The scanning flag gates onScanResult and restartPreview, so decoder
 * callbacks after stopScan are ignored. The view also toggles the torch and shows a badge with the
 * pre-buy ware count.
 */
package com.wm.priberix.pages.home.scan;

import com.wm.priberix.views.homepage.HomePageGotoManager;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.business.db.smartgo.PrebuyDao;
import com.wm.priberix.business.db.smartgo.ScanResult;
import com.wm.priberix.business.db.smartgo.PrebuyDatabase;
import com.wm.priberix.scan.smartgo.db.SmartGoStoreDao;
import com.wm.priberix.business.util.Logger;
import com.wm.priberix.business.util.ToastUtil;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.home.scan.result.ScanActionHandler;
import com.wm.priberix.pages.mine.user.LoginPage;
import com.wm.priberix.views.common.dialog.ConfirmDialog;
import com.wm.priberix.views.homepage.scan.QRCodeView.ResultHandler;
import com.wm.priberix.views.homepage.scan.ZBarView;

import java.net.URL;

public class SmartGoScanView extends BaseScanView implements ResultHandler{
    private final static String TAG = SmartGoScanView.class.getSimpleName();

    @Bind(R.id.smartgo_ware_scan_zbarview)
    ZBarView mZbarView;

    @Bind(R.id.smartgo_ware_scan_tip_tv)
    TextView mScanTipTV;

    @Bind(R.id.smartgo_ware_scan_prebuy_count_tv)
    TextView mPrebuyListCountTV;

    @Bind(R.id.smartgo_ware_scan_prebuy_list_iv)
    ImageView mPrebuyListIV;

    @Bind(R.id.smartgo_ware_scan_manualinput_btn)
    Button mManualInputBTN;

    @Bind(R.id.smartgo_ware_scan_flashlight_layout)
    View mFlashlightLayout;

    @Bind(R.id.smartgo_ware_scan_flashlight_tv)
    TextView mFlashlightTV;

    @Bind(R.id.smartgo_ware_scan_flashlight_iv)
    ImageView mFlashlightIV;

    @Bind(R.id.view_operate)
    RelativeLayout mViewOperate;

    /**
     * Receives manual-input requests; it must be set before the manual input button is tapped in
     * mode 101 or 103, because actionManualInput calls it without a null check.
     */
    ScanSwitchListener switchListener;

    /**
     * Taken from the constructor's Context, which therefore has to be a BaseActivity; used for
     * system services, toasts, dialogs and navigation.
     */
    private BaseActivity activity;

    // 101: coupon/code, 102: store QR code, 103: shelf/ware barcode
    private int scanType = 101;

    private Handler handler;

    private PrebuyDatabase codeParser;

    private boolean scanning;
    /**
     * Posted through handler after each accepted result and removed in stopScan, so a pending run
     * is dropped once scanning stops.
     */
    private Runnable resumeScanTask = new ResumeScanTask(this);

    private boolean flashlightOn;

    /**
     * Last URL read in mode 101, kept so showRiskLinkDialog can display it after the decode
     * callback returns.
     */
    String scanUrl;
    ConfirmDialog riskDialog;

    /**
     * Store id read once in initViews; a store saved later by a mode 102 scan does not change it
     * for this instance.
     */
    private String prebuyKey;

    /**
     * Non-URL mode 101 content saved while no user was logged in; the next startScan replays it
     * once a user is present.
     */
    private String pendingLoginUrl;

    public void setSwitchListener(ScanSwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    public SmartGoScanView(Context context) {
        super(context);
        initViews(context);
    }

    public SmartGoScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Must run after construction, since the views it touches are bound in initViews. Mode 101
     * hides the pre-buy list icon and shows the operate row, 102 hides both, 103 shows both; any
     * other value changes only scanType and leaves the views as they were.
     */
    public void setScanType(int scanType) {
        this.scanType = scanType;
        if (this.scanType == 101) {
            mScanTipTV.setText(Html.fromHtml("<font color='#CCCCCC'>请将</font><font color='#EA592B'>需要添加的券/码</font><font color='#CCCCCC'>置于框内</font>"));
            mPrebuyListIV.setVisibility(View.GONE);
            mViewOperate.setVisibility(View.VISIBLE);
            int scan_qr_rect_width = getResources().getDimensionPixelSize(R.dimen.scan_qr_rect_width);
            int scan_qr_rect_height = getResources().getDimensionPixelSize(R.dimen.scan_qr_rect_height);
        } else if (this.scanType == 102) {
            mScanTipTV.setText(Html.fromHtml("<font color='#CCCCCC'>请将</font><font color='#EA592B'>需要绑定的店铺二维码</font><font color='#CCCCCC'>置于框内</font>"));
            mPrebuyListIV.setVisibility(View.GONE);
            mViewOperate.setVisibility(View.GONE);
            int scan_qr_rect_width = getResources().getDimensionPixelSize(R.dimen.scan_qr_rect_width);
            int scan_qr_rect_height = getResources().getDimensionPixelSize(R.dimen.scan_qr_rect_height);
        } else if (this.scanType == 103) {
            mScanTipTV.setText(Html.fromHtml("<font color='#CCCCCC'>请将</font><font color='#EA592B'>货架/商品条形码</font><font color='#CCCCCC'>置于框内</font>"));
            mPrebuyListIV.setVisibility(View.VISIBLE);
            mViewOperate.setVisibility(View.VISIBLE);
            int scan_qr_rect_width = getResources().getDimensionPixelSize(R.dimen.scan_qr_rect_width);
            int scan_qr_rect_height = getResources().getDimensionPixelSize(R.dimen.scan_barcode_rect_height);
        }
    }

    /**
     * Order matters: the layout is inflated before ButterKnife.bind, and binding happens before
     * any field access, otherwise the lookups fail or the fields are null.
     */
    private void initViews(Context context) {
        inflate(context, R.layout.smartgo_scan, this);
        ButterKnife.bind(this);
        activity = (BaseActivity) context;

        mScanTipTV.setText(Html.fromHtml("<font color='#CCCCCC'>请将</font><font color='#EA592B'>货架/商品条形码</font><font color='#CCCCCC'>置于框内</font>"));

        mZbarView.setResultHandler(this);

        mFlashlightTV.setText("开灯");
        mFlashlightIV.setBackgroundResource(R.drawable.scan_flashlight_off_icon);

        // With a non-zero count of pre-buy wares stored under the current store id, the badge
        // shows that number and the icon switches to the has-ware variant; with zero the badge is
        // hidden. onScanResult repeats this after adding a ware.
        prebuyKey = SmartGoStoreDao.getInstance(getContext()).getStoreId();
        if (PrebuyDao.getCount(prebuyKey) != 0) {
            mPrebuyListCountTV.setVisibility(View.VISIBLE);
            mPrebuyListCountTV.setText(String.valueOf(PrebuyDao.getCount(prebuyKey)));
            mPrebuyListIV.setImageResource(R.drawable.smartgo_prebuy_hasware_icon);
        } else {
            mPrebuyListCountTV.setVisibility(View.GONE);
            mPrebuyListIV.setImageResource(R.drawable.smartgo_prebuy_noware_icon);
        }

        codeParser = new PrebuyDatabase(getContext());
        handler = new Handler();
    }

    public void startScan() {
        scanning = true;
        if (null != mZbarView) {
            mZbarView.startCamera();
            mZbarView.startScan();
        }
        if (null != pendingLoginUrl && UserManager.getInstance().getUserInfo() != null) {
            // The pending code is cleared before it is handled, so a later startScan does not
            // replay it again.
            String pending = pendingLoginUrl;
            pendingLoginUrl = null;
            ScanActionHandler.handle(activity, pending);
        }
    }

    public void stopScan() {
        scanning = false;
        if (null != handler) {
            handler.removeCallbacks(resumeScanTask);
        }

        if (null != mZbarView) {
            mZbarView.stopCamera();
        }
        // The camera is already stopped, so only the flag, label and icon are reset to off; the
        // next startScan begins with the torch shown as off.
        flashlightOn = false;
        mFlashlightTV.setText("开灯");
        mFlashlightIV.setBackgroundResource(R.drawable.scan_flashlight_off_icon);
    }

    @OnClick(R.id.smartgo_ware_scan_prebuy_list_iv)
    void actionShowPrebugList() {
        WaresPreBuyPage.actionPageIn(HomePageGotoManager.getInstance().getNavigator());
    }

    @OnClick(R.id.smartgo_ware_scan_manualinput_btn)
    void actionManualInput() {
        // Mode 102 has no manual input, so the tap does nothing there.
        if (scanType == 101) {
            switchListener.inputCoupon();
        } else if (scanType == 103) {
            switchListener.inputWaresCode();
        }
    }

    @OnClick(R.id.smartgo_ware_scan_flashlight_layout)
    void actionSwitchFlashlight() {
        if (null == mZbarView.getCamera()) {
            return;
        }
        setFlashlight(!flashlightOn);
    }

    /**
     * Does nothing when the camera or its parameters are null. The flag, label and icon change
     * only after setParameters returns.
     */
    private void setFlashlight(boolean open) {
        Camera camera = mZbarView.getCamera();
        if (null != camera) {
            Camera.Parameters params = camera.getParameters();
            if (null != params) {
                if (open) {
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(params);
                    mFlashlightTV.setText("关灯");
                    mFlashlightIV.setBackgroundResource(R.drawable.scan_flashlight_on_icon);
                } else {
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(params);
                    mFlashlightTV.setText("开灯");
                    mFlashlightIV.setBackgroundResource(R.drawable.scan_flashlight_off_icon);
                }
                flashlightOn = open;
            }
        }
    }

    @Override
    public void onScanResult(String content) {
        // Results arriving while not scanning, such as after stopScan, are dropped with no
        // vibration or action.
        if (scanning) {
            Logger.debug(TAG, "result:" + content);
            // Every accepted result in any mode, including ones that end in an error toast, queues
            // resumeScanTask to run 3000 ms later unless stopScan removes it first.
            handler.postDelayed(resumeScanTask, 3000L);

            Vibrator vibrator = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(200L);
            if (scanType == 101) {
                try {
                    // new URL throws for content without a known protocol, which sends plain codes
                    // to the catch branch below.
                    URL url = new URL(content);
                    scanUrl = content;
                    // only links on the trusted host open without a warning
                    String host = url.getHost();
                    // Host matching is exact or by dot-prefixed suffix: a.store.example opens
                    // directly, while mystore.example or store.example.net go to the warning
                    // dialog.
                    if (host.equalsIgnoreCase("store.example") || host.toLowerCase().endsWith(".store.example")) {
                        openUrl(scanUrl);
                    } else {
                        showRiskLinkDialog();
                    }
                } catch (Exception e) {
                    Logger.debug(TAG, "URL非法");
                    // A logged-out user is sent to login, and the code is kept in pendingLoginUrl
                    // for the next startScan.
                    if (UserManager.getInstance().getUserInfo() != null) {
                        ScanActionHandler.handle(activity, content);
                    } else {
                        pendingLoginUrl = content;
                        LoginPage.actionToLogin(HomePageGotoManager.getInstance().getNavigator());
                    }
                }
            } else if (scanType == 102) {
                Logger.debug(TAG, "result:" + content);
                String storeId = null;
                String storeName = null;
                String vendorId = null;
                try {
                    // Everything after the first '?' is parsed; with no '?', indexOf gives -1 and
                    // the whole content is parsed. For storeId=12&storeName=A&venderId=9 the
                    // values become 12, A and 9, with keys matched ignoring case.
                    String substring = content.substring(content.indexOf("?") + 1);
                    String[] params = substring.split("&");
                    for (String param : params) {
                        String[] pair = param.split("=");
                        String key = pair[0];
                        // A parameter without '=' throws ArrayIndexOutOfBoundsException here,
                        // which the catch below turns into the same toast as missing values.
                        String value = pair[1];
                        if ("storeid".equalsIgnoreCase(key)) {
                            storeId = value;
                        } else if ("storename".equalsIgnoreCase(key)) {
                            storeName = value;
                        } else if ("venderid".equalsIgnoreCase(key)) {
                            vendorId = value;
                        }
                    }

                    // All three values are required, and the store is saved before the
                    // confirm-address page is opened.
                    if (!TextUtils.isEmpty(storeId) && !TextUtils.isEmpty(storeName) && !TextUtils.isEmpty(vendorId)) {
                        Logger.debug(TAG, "storeId:" + storeId + ",storeName:" + storeName + ",vendorId:" + vendorId);
                        SmartGoStoreDao.getInstance(activity).saveStore(storeId, storeName, vendorId);
                        HomePageGotoManager.getInstance().getNavigator().forward("app://ConfirmAddressPage", new ConfirmAddressCallback(this));
                    } else {
                        ToastUtil.showToast(activity, "无法识别该门店，请重试", 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(activity, "无法识别该门店，请重试", 0);
                }
            } else if (scanType == 103) {
                ScanResult wareInfo = codeParser.queryWare(content);
                // A ware is added only when SKU, name and price are all non-empty; otherwise
                // nothing is stored.
                if (TextUtils.isEmpty(wareInfo.getSku()) || TextUtils.isEmpty(wareInfo.getWareName()) || TextUtils.isEmpty(wareInfo.getPrice())) {
                    ToastUtil.showToast(activity, "无法获取该商品信息\n请换个商品试试", 0);
                } else {
                    PrebuyDao.addWare(activity, prebuyKey, wareInfo.getSku(), wareInfo.getWareName(), wareInfo.getPrice());
                    // The count is read again after adding, so the badge reflects the stored list
                    // rather than a local counter.
                    if (PrebuyDao.getCount(prebuyKey) != 0) {
                        mPrebuyListCountTV.setVisibility(View.VISIBLE);
                        mPrebuyListCountTV.setText(String.valueOf(PrebuyDao.getCount(prebuyKey)));
                        mPrebuyListIV.setImageResource(R.drawable.smartgo_prebuy_hasware_icon);
                    } else {
                        mPrebuyListCountTV.setVisibility(View.GONE);
                        mPrebuyListIV.setImageResource(R.drawable.smartgo_prebuy_noware_icon);
                    }
                }
            }
        }
    }

    @Override
    public void restartPreview() {
        if (scanning) {
            mZbarView.startDecoding();
        }
    }

    @Override
    public void onCameraError() {
        Logger.error(TAG, "打开相机出错");
    }

    /**
     * Starts a VIEW intent from the view's Context, which is the activity, so the default handler
     * for the URL's scheme opens it; null or empty urls are ignored.
     */
    final void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent webIntent = new Intent();
            webIntent.setAction("android.intent.action.VIEW");
            webIntent.setData(Uri.parse(url));
            getContext().startActivity(webIntent);
        }
    }

    private void showRiskLinkDialog() {
        // The dialog and its listeners are built once and reused; only the message is refreshed on
        // each call, so it shows the latest scanUrl.
        if (riskDialog == null) {
            riskDialog = new ConfirmDialog(activity);
            riskDialog.setLeftButtonTextColor(activity.getResources().getColor(R.color.color_red_ff5000));
            riskDialog.setRightButtonTextColor(activity.getResources().getColor(R.color.color_red_ff5000));
            riskDialog.setLeftButton("取消", new CancelDialogClickListener(this));
            riskDialog.setRightButton("确定", new OpenLinkDialogClickListener(this));
        }
        riskDialog.setMessage("可能存在风险，是否打开此链接?\n" + scanUrl);
        riskDialog.show();
    }
}
