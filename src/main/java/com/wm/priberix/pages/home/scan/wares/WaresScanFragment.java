/*
 * Runs the barcode scanner for goods. Each decoded code is looked up in the local goods database
 * and, when name, SKU and price are all present, added to the current store's prebuy list, whose
 * count is shown as a badge. After each result a delayed task restarts the camera and scanning one
 * second later; onPause cancels that task and stops the camera. The fragment also toggles the
 * camera torch and forwards the manual-input button to the host through the switch listener.
 * initView must run before any scan result arrives, because it creates the handler and the
 * database used there.
 */
package com.wm.priberix.pages.home.scan.wares;

import android.content.Context;
import android.hardware.Camera;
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
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.base.BaseFragment;
import com.wm.priberix.business.db.smartgo.PrebuyDao;
import com.wm.priberix.business.db.smartgo.PrebuyDatabase;
import com.wm.priberix.business.db.smartgo.ScanResult;
import com.wm.priberix.business.db.smartgo.SmartGoStore;
import com.wm.priberix.business.util.LogUtil;
import com.wm.priberix.business.util.ToastUtil;
import com.wm.priberix.pages.home.scan.WaresPreBuyPage;
import com.wm.priberix.views.homepage.HomePageGotoManager;
import com.wm.priberix.views.homepage.scan.QRCodeView;
import com.wm.priberix.views.homepage.scan.ZBarView;

/**
 * 商品扫码
 */
public class WaresScanFragment extends BaseFragment implements QRCodeView.ResultHandler {

    private static final String TAG = WaresScanFragment.class.getSimpleName();
    /**
     * Cast once in initView; used later for the vibrator, the dao call and the toast.
     */
    private BaseActivity activity;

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

    private WaresSwitchListener actionListener;

    /**
     * Tracks the torch state last applied; onPause resets it to false.
     */
    private boolean flashlightOn;

    private Handler handler;

    /**
     * Read once in initView, so every count and addition in this fragment uses the store that was
     * bound at that time.
     */
    private String storeId;

    /**
     * 每次扫描间隔时间
     */
    private static final long SCANINTERVAL = 1000;

    /**
     * Posted after each result; it checks mZbarView because the view may already be unbound when
     * the delay ends.
     */
    private Runnable resumeScanTask = new Runnable() {
        @Override
        public void run() {
            if (mZbarView != null) {
                mZbarView.startCamera();
                mZbarView.startScan();
            }
        }
    };

    private PrebuyDatabase prebuyDatabase;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.inflateView(inflater, container, savedInstanceState, R.layout.fragment_ware_scan);
    }

    @Override
    public void initView() {
        activity = (BaseActivity) getActivity();
        mScanTipTV.setText(Html.fromHtml("<font color='#CCCCCC'>请将</font><font color='#EA592B'>货架/商品条形码</font><font color='#CCCCCC'>置于框内</font>"));
        mZbarView.setResultHandler(this);

        mFlashlightTV.setText("开灯");
        mFlashlightIV.setBackgroundResource(R.drawable.scan_flashlight_off_icon);
        //显示列表数量 storeId
        storeId = SmartGoStore.getInstance(getActivity()).getStoreId();
        // Example: with 3 wares stored for this store, the badge shows "3" with the has-ware icon;
        // with 0, the badge is hidden and the no-ware icon is shown.
        if (PrebuyDao.getCount(storeId) != 0){
            mPrebuyListCountTV.setVisibility(View.VISIBLE);
            mPrebuyListCountTV.setText(String.valueOf(PrebuyDao.getCount(storeId)));
            mPrebuyListIV.setImageResource(R.drawable.smartgo_prebuy_hasware_icon);
        }else{
            mPrebuyListCountTV.setVisibility(View.GONE);
            mPrebuyListIV.setImageResource(R.drawable.smartgo_prebuy_noware_icon);
        }

        // Must exist before onScanResult, which queries it for every result.
        prebuyDatabase = new PrebuyDatabase(getContext());

        // onScanResult posts to this handler without a null check, so results must not arrive
        // before initView.
        handler = new Handler();

    }

    @Override
    public void initData() {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mZbarView != null) {
            mZbarView.startCamera();
            mZbarView.startScan();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes a pending restart so the camera is not reopened after the fragment pauses.
        if (handler != null) {
            handler.removeCallbacks(resumeScanTask);
        }
        if (mZbarView != null) {
            mZbarView.stopCamera();
            // The torch state is reset along with the camera stop, so the label reads off again
            // and the next tap turns the torch on.
            flashlightOn = false;
            mFlashlightTV.setText("开灯");
            mFlashlightIV.setBackgroundResource(R.drawable.scan_flashlight_off_icon);
        }
    }

    @OnClick(R.id.smartgo_ware_scan_prebuy_list_iv)
    void actionShowPrebugList() {
        WaresPreBuyPage.actionPageIn(HomePageGotoManager.getInstance().getNavigator());
    }

    @OnClick(R.id.smartgo_ware_scan_manualinput_btn)
    void actionManualInput() {
        // actionListener must have been set through setActionListener before this tap.
        actionListener.showManualInput();
    }

    @OnClick(R.id.smartgo_ware_scan_flashlight_layout)
    void actionSwitchFlashlight() {
        // Applies the opposite state. The flag, label and icon change only when a camera and
        // its parameters are available.
        setFlashlight(!flashlightOn);
    }

    private void setFlashlight(boolean on) {
        // Nothing changes when the scanner has no open camera, so flashlightOn stays in step with
        // what was last applied.
        Camera camera = mZbarView.getCamera();
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            if (params != null) {
                if (on) {
                    // Torch mode keeps the light on continuously; the change takes effect only
                    // once setParameters is called.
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
                flashlightOn = on;
            }
        }
    }
    @Override
    public void onScanResult(String result) {
        LogUtil.info(TAG, "result:" + result);
        // Scheduled before the lookup, so scanning resumes after SCANINTERVAL (1000 ms) whether or
        // not the code is recognised.
        handler.postDelayed(resumeScanTask, SCANINTERVAL);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 200 ms as feedback for every decoded code.
        vibrator.vibrate(200);

        ScanResult scanResult = prebuyDatabase.queryWare(result);
        // All three fields must be non-empty; for example, a match with a price but an empty SKU
        // is treated as unknown and shows the toast.
        if (!TextUtils.isEmpty(scanResult.getName()) && !TextUtils.isEmpty(
            scanResult.getSku()) && !TextUtils.isEmpty(scanResult.getPrice()))
        {
            //加入预购列表
            PrebuyDao.addWare(activity, storeId, scanResult.getSku(), scanResult.getName(), scanResult.getPrice());
            // Same badge refresh as in initView, with the count read again after the add.
            if (PrebuyDao.getCount(storeId) != 0) {
                mPrebuyListCountTV.setVisibility(View.VISIBLE);
                mPrebuyListCountTV.setText(String.valueOf(PrebuyDao.getCount(storeId)));
                mPrebuyListIV.setImageResource(R.drawable.smartgo_prebuy_hasware_icon);
            } else {
                mPrebuyListCountTV.setVisibility(View.GONE);
                mPrebuyListIV.setImageResource(R.drawable.smartgo_prebuy_noware_icon);
            }
        } else {
                ToastUtil.show(activity,"无法获取该商品信息\n请换个商品试试", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void restartPreview() {
        // Only calls startDecoding, without startCamera or startScan.
        mZbarView.startDecoding();
    }

    @Override
    public void onCameraError() {
        // The error is only logged; the user sees no message.
        LogUtil.error(TAG, "打开相机出错");
    }

    /**
     * Set by the host before the manual-input button can be used.
     */
    public void setActionListener(WaresSwitchListener actionListener) {
        this.actionListener = actionListener;
    }

}
