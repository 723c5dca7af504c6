/*
 * A camera scan panel in which ZBarView decodes barcodes and passes each result to onScanResult.
 * That method looks the code up through PrebuyQuery, adds a found item to PrebuyCart under the
 * current store and refreshes the count badge. After every result a resume task is posted with a
 * one-second delay, and restartPreview turns decoding back on. The owner calls startScan and
 * stopScan; stopScan cancels any pending resume, stops the camera and resets the flashlight
 * display.
 */
package com.wm.priberix.pages.home.scan.view.wares;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.scan.smartgo.db.PrebuyCart;
import com.wm.priberix.scan.smartgo.db.PrebuyQuery;
import com.wm.priberix.scan.smartgo.db.BarcodeInfo;
import com.wm.priberix.business.db.smartgo.SmartGoStore;
import com.wm.priberix.business.util.LogUtil;
import com.wm.priberix.business.util.ToastUtil;
import com.wm.priberix.pages.home.scan.BaseScanView;
import com.wm.priberix.pages.home.scan.WaresPreBuyPage;
import com.wm.priberix.pages.home.scan.wares.WaresSwitchListener;
import com.wm.priberix.views.homepage.HomePageGotoManager;
import com.wm.priberix.views.homepage.scan.QRCodeView;
import com.wm.priberix.views.homepage.scan.ZBarView;

public class WaresScanView extends BaseScanView implements QRCodeView.ResultHandler {

	private static final String LOG_TAG = WaresScanView.class.getSimpleName();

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

	/**
	 * Tracks the torch state last applied to the camera; it stays unchanged when the camera or its
	 * parameters are unavailable.
	 */
	private boolean flashlightOn;
	private PrebuyQuery barcodeParser;
	private Handler handler;
	private WaresSwitchListener waresSwitchListener;
	/**
	 * Created once so that stopScan removes the same instance that onScanResult posts.
	 */
	private Runnable resumeScanTask = new ResumeWaresScanTask(this);
	/**
	 * Cast from the constructor context, so this view can only be built inside a BaseActivity; any
	 * other context throws ClassCastException.
	 */
	private BaseActivity activity;
	/**
	 * Read once in initView; every cart read and write in this view uses this value.
	 */
	private String storeCode;

	public WaresScanView(Context context) {
		super(context);
		initView(context);
	}

	public WaresScanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		inflate(context, R.layout.fragment_ware_scan, this);
		// Binding must follow inflate so that the bound ids exist in this view's hierarchy.
		ButterKnife.bind(this);
		activity = (BaseActivity) context;
		mScanTipTV.setText(Html.fromHtml("<font color='#CCCCCC'>请将</font><font color='#EA592B'>货架/商品条形码</font><font color='#CCCCCC'>置于框内</font>"));
		mZbarView.setResultHandler(this);
		mFlashlightTV.setText("开灯");
		mFlashlightIV.setBackgroundResource(R.drawable.scan_flashlight_off_icon);
		storeCode = SmartGoStore.getInstance(getContext()).getStoreCode();
		// With a count of 3 the badge shows "3" and the icon switches to the has-ware image; with
		// 0 the badge is hidden and the empty icon is shown.
		int prebuyProductCount = PrebuyCart.getCount(storeCode);
		if (prebuyProductCount != 0) {
			mPrebuyListCountTV.setVisibility(View.VISIBLE);
			mPrebuyListCountTV.setText(String.valueOf(prebuyProductCount));
			mPrebuyListIV.setImageResource(R.drawable.smartgo_prebuy_hasware_icon);
		} else {
			mPrebuyListCountTV.setVisibility(View.GONE);
			mPrebuyListIV.setImageResource(R.drawable.smartgo_prebuy_noware_icon);
		}
		barcodeParser = new PrebuyQuery(getContext());
		// The Handler is tied to the thread that constructs the view, which is where the delayed
		// resume task later runs.
		handler = new Handler();
	}

	public void startScan() {
		if (mZbarView != null) {
			mZbarView.startCamera();
			mZbarView.startScan();
		}
	}

	public void stopScan() {
		if (handler != null) {
			handler.removeCallbacks(resumeScanTask);
		}
		if (mZbarView != null) {
			mZbarView.stopCamera();
			// The torch goes off with the camera, so only the flag, label and icon are reset, with
			// no camera parameter call.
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
		waresSwitchListener.showManualInput();
	}

	@OnClick(R.id.smartgo_ware_scan_flashlight_layout)
	void actionSwitchFlashlight() {
		// The flag, label and icon change only after the new flash mode has been applied.
		setFlashlight(!flashlightOn);
	}

	/**
	 * 开关闪光灯
	 */
	private void setFlashlight(boolean on) {
		// Nothing happens when the camera isn't open or returns no parameters, so the label and
		// flag keep their old values.
		Camera camera = mZbarView.getCamera();
		if (camera != null) {
			Camera.Parameters p = camera.getParameters();
			if (p != null) {
				if (on) {
					p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					camera.setParameters(p);
					mFlashlightTV.setText("关灯");
					mFlashlightIV.setBackgroundResource(R.drawable.scan_flashlight_on_icon);
				} else {
					p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					camera.setParameters(p);
					mFlashlightTV.setText("开灯");
					mFlashlightIV.setBackgroundResource(R.drawable.scan_flashlight_off_icon);
				}
				// The flag is set only after setParameters returns, so it matches what was sent to
				// the camera.
				flashlightOn = on;
			}
		}
	}

	@Override
	public void onScanResult(String result) {
		LogUtil.debug(LOG_TAG, "result:" + result);
		// The resume is scheduled before the lookup, so decoding restarts after one second even
		// when the item isn't found and the method returns early.
		handler.postDelayed(resumeScanTask, 1000);
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(200);
		BarcodeInfo scanResult = barcodeParser.query(result);
		// An item counts as found only when id, code and name are all non-empty. The query result
		// is used without a null check, so query must return an object.
		if (TextUtils.isEmpty(scanResult.getWareId()) || TextUtils.isEmpty(scanResult.getWareCode()) || TextUtils.isEmpty(scanResult.getWareName())) {
			ToastUtil.show(activity, "无法获取该商品信息\n请换个商品试试", Toast.LENGTH_SHORT);
			return;
		}
		PrebuyCart.addWare(activity, storeCode, scanResult.getWareId(), scanResult.getWareCode(), scanResult.getWareName());
		// The count is read back from the cart rather than incremented locally, so the badge shows
		// whatever PrebuyCart reports after the add.
		int prebuyProductCount = PrebuyCart.getCount(storeCode);
		if (prebuyProductCount != 0) {
			mPrebuyListCountTV.setVisibility(View.VISIBLE);
			mPrebuyListCountTV.setText(String.valueOf(prebuyProductCount));
			mPrebuyListIV.setImageResource(R.drawable.smartgo_prebuy_hasware_icon);
		} else {
			mPrebuyListCountTV.setVisibility(View.GONE);
			mPrebuyListIV.setImageResource(R.drawable.smartgo_prebuy_noware_icon);
		}
	}

	@Override
	public void restartPreview() {
		// Called when the posted resume task comes due; it resumes decoding without reopening the
		// camera.
		mZbarView.startDecoding();
	}

	@Override
	public void onCameraError() {
		LogUtil.error(LOG_TAG, "打开相机出错");
	}

	/**
	 * The manual-input click calls this listener without a null check, so it must be set before
	 * that button can be pressed.
	 */
	public void setWaresSwitchListener(WaresSwitchListener waresSwitchListener) {
		this.waresSwitchListener = waresSwitchListener;
	}

}
