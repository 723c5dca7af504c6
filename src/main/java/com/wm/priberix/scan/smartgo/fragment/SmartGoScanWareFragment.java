/*
 * Scans shelf or product barcodes with the camera through ZBarView and adds each recognised ware
 * to the PrebuyCart of the saved store. Each scan result vibrates the phone, queries PrebuyQuery,
 * then adds the ware and updates the cart badge, or shows a toast when the code is unknown.
 * Further scanning restarts 1000 ms after each result through resetScanRunnable. onResume starts
 * scanning and preview and caches the camera and its parameters for the torch button. onPause
 * cancels the pending restart and stops the preview. The toolbar's more menu and the host
 * callbacks work as on the manual input screen.
 */
package com.wm.priberix.scan.smartgo.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import androidx.fragment.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.scan.OnFragmentChangeListener;
import com.wm.priberix.scan.smartgo.db.BarcodeInfo;
import com.wm.priberix.scan.smartgo.db.PrebuyCart;
import com.wm.priberix.scan.smartgo.db.PrebuyQuery;
import com.wm.priberix.scan.smartgo.db.SmartGoStoreDao;
import com.wm.priberix.scan.smartgo.view.QRCodeView;
import com.wm.priberix.scan.smartgo.view.ZBarView;
import com.wm.priberix.util.AppLog;
import com.wm.priberix.util.ToastUtil;
import com.wm.priberix.view.dialog.ActionSheetDialog;

/**
 * 智能购物车扫描商品页面
 */
public class SmartGoScanWareFragment extends Fragment implements View.OnClickListener, QRCodeView.ResultListener {

	private static final String TAG = SmartGoScanWareFragment.class.getSimpleName();
	// main view
	ZBarView zbarView;
	private TextView tipTv;
	private TextView prebuyCountTv;
	private ImageView prebuyListIv;
	private Button manualInputBtn;
	// flash
	private View flashlightLayout;
	private TextView flashlightTv;
	private ImageView flashlightIv;
	/**
	 * Tracks the torch state shown on the button. It starts false, matching the "开灯" label set in
	 * onCreateView.
	 */
	private boolean flashOn;
	/**
	 * Both are taken in onResume. If the view has no camera they stay null, setFlashlight then
	 * throws inside its try, and the catch reverts flashOn and shows a toast.
	 */
	private Camera camera;
	private Camera.Parameters cameraParams;
	// more popup view
	private PopupWindow morePopup;
	private View switchStoreItem;
	private View helpItem;
	// toolbar
	private View toolbarView;
	private TextView titleTv;
	private ImageView moreIv;
	// dialog
	ActionSheetDialog confirmDialog;
	// scan timer
	private Handler scanHandler;

	BaseActivity baseActivity;
	ScanWareCallback callback;
	private OnFragmentChangeListener scanCallback;
	// 已保存的门店信息
	private String storeId;

	// db
	private PrebuyQuery prebuyQuery;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Any of the three casts failing is rethrown with the host's name in the message.
		try {
			baseActivity = (BaseActivity) activity;
			callback = (ScanWareCallback) activity;
			scanCallback = (OnFragmentChangeListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement SmartGoScanWareFragmentCallBack");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_smartgo_ware_scan, container, false);
		zbarView = (ZBarView) view.findViewById(R.id.smartgo_ware_scan_zbarview);
		tipTv = (TextView) view.findViewById(R.id.smartgo_ware_scan_tip_tv);
		prebuyListIv = (ImageView) view.findViewById(R.id.smartgo_ware_scan_prebuy_list_iv);
		prebuyCountTv = (TextView) view.findViewById(R.id.smartgo_ware_scan_prebuy_count_tv);
		manualInputBtn = (Button) view.findViewById(R.id.smartgo_ware_scan_manualinput_btn);
		flashlightLayout = view.findViewById(R.id.smartgo_ware_scan_flashlight_layout);
		flashlightTv = (TextView) view.findViewById(R.id.smartgo_ware_scan_flashlight_tv);
		flashlightIv = (ImageView) view.findViewById(R.id.smartgo_ware_scan_flashlight_iv);

		tipTv.setText(Html.fromHtml("<font color='#CCCCCC'>请将</font><font color='#EA592B'>货架/商品条形码</font><font color='#CCCCCC'>置于框内</font>"));
		prebuyListIv.setOnClickListener(this);
		manualInputBtn.setOnClickListener(this);
		flashlightLayout.setOnClickListener(this);
		// Registers this fragment as the listener for the view's scan results and readiness.
		zbarView.setResultHandler(this);
		flashlightTv.setText("开灯");
		flashlightIv.setBackgroundResource(R.drawable.scan_flashlight_off_icon);
		initPopupWindow();

		// Shows the count only when this store's cart is non-zero, otherwise the empty-list icon;
		// onScanResult repeats the same branch.
		storeId = SmartGoStoreDao.getInstance(baseActivity).getStoreId();
		if (PrebuyCart.getCount(storeId) != 0) {
			prebuyCountTv.setVisibility(View.VISIBLE);
			prebuyCountTv.setText(String.valueOf(PrebuyCart.getCount(storeId)));
			prebuyListIv.setImageResource(R.drawable.smartgo_prebuy_hasware_icon);
		} else {
			prebuyCountTv.setVisibility(View.GONE);
			prebuyListIv.setImageResource(R.drawable.smartgo_prebuy_noware_icon);
		}

		prebuyQuery = new PrebuyQuery(baseActivity);
		// Bound to the looper of the thread running onCreateView, so the delayed restart runs on
		// that same thread.
		scanHandler = new Handler();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The camera is fetched only after startPreview, and its parameters are cached once per
		// resume, so every torch change edits and reapplies the same Parameters object.
		zbarView.startScan();
		zbarView.startPreview();
		camera = zbarView.getCamera();
		if (camera != null) {
			cameraParams = camera.getParameters();
		}
		// Tells the host to switch to mode 3 each time the fragment resumes.
		scanCallback.setMode(3);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The pending restart is removed first, so startScan cannot run after the preview has
		// stopped while the fragment is paused.
		scanHandler.removeCallbacks(resetScanRunnable);
		zbarView.stopPreview();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scan_store_toolbar_more:
			if (morePopup.isShowing()) {
				morePopup.dismiss();
			} else {
				morePopup.showAsDropDown(toolbarView);
			}
			break;
		case R.id.smartgo_ware_scan_prebuy_list_iv:
			callback.openPrebuyList();
			break;
		case R.id.smartgo_ware_scan_manualinput_btn:
			if (callback != null) {
				callback.openManualInput();
			}
			break;
		case R.id.smartgo_ware_scan_flashlight_layout:
			// flashOn flips on every tap; setFlashlight flips it back if setting the flash fails.
			flashOn = !flashOn;
			setFlashlight(flashOn);
			break;
		case R.id.switch_home_scan_store:
			showSwitchStoreDialog();
			morePopup.dismiss();
			break;
		case R.id.smartgo_help:
			callback.openHelp();
			morePopup.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * 构建toolbar
	 */
	public View createToolbar(Context context) {
		if (toolbarView == null) {
			toolbarView = View.inflate(context, R.layout.smartgo_scan_barcode_toolbar, null);
			titleTv = (TextView) toolbarView.findViewById(R.id.scan_store_toolbar_title);
			moreIv = (ImageView) toolbarView.findViewById(R.id.scan_store_toolbar_more);
			moreIv.setOnClickListener(this);
		}
		titleTv.setText(SmartGoStoreDao.getInstance(baseActivity).getStoreName());
		return toolbarView;
	}

	/**
	 * The parameter shadows the field. Torch or off mode is applied, and the label and icon change
	 * only if setParameters succeeds. On failure the field is set to the opposite of the
	 * parameter: a tap with flashOn false sets it true, a failing call sets it back to false, and
	 * the label stays "开灯".
	 */
	private void setFlashlight(boolean flashOn) {
		try {
			if (flashOn) {
				cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				camera.setParameters(cameraParams);
				flashlightTv.setText("关灯");
				flashlightIv.setBackgroundResource(R.drawable.scan_flashlight_on_icon);
			} else {
				cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				camera.setParameters(cameraParams);
				flashlightTv.setText("开灯");
				flashlightIv.setBackgroundResource(R.drawable.scan_flashlight_off_icon);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			this.flashOn = !flashOn;
			ToastUtil.show(baseActivity, "无法打开闪光灯", 0);
		}
	}

	/**
	 * 切换门店弹出框
	 */
	private void showSwitchStoreDialog() {
		// Built on first use and reused afterwards. Confirm finishes the host activity, and cancel
		// has no action.
		if (confirmDialog == null) {
			confirmDialog = new ActionSheetDialog(baseActivity);
			confirmDialog.setMessage("确定要切换当前门店吗?");
			confirmDialog.setLeftTextColor(baseActivity.getResources().getColor(R.color.color_red_ff5000));
			confirmDialog.setRightTextColor(baseActivity.getResources().getColor(R.color.color_red_ff5000));
			confirmDialog.setLeftButton(0, "取消", new ActionSheetDialog.OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
				}
			});
			confirmDialog.setRightButton(0, "确定", new ActionSheetDialog.OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					baseActivity.finish();
				}
			});
		}
		confirmDialog.show();
	}

	private void initPopupWindow() {
		View morePopupView = LayoutInflater.from(baseActivity).inflate(R.layout.popupwindow_smartgo_more, null);
		// Unlike the manual input screen, the popup wraps its content width. Being focusable, it
		// takes focus while open.
		morePopup = new PopupWindow(morePopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		switchStoreItem = morePopupView.findViewById(R.id.switch_home_scan_store);
		helpItem = morePopupView.findViewById(R.id.smartgo_help);
		switchStoreItem.setOnClickListener(this);
		helpItem.setOnClickListener(this);
		morePopup.setBackgroundDrawable(new BitmapDrawable());
	}

	@Override
	public void onScanResult(String result) {
		AppLog.debug(TAG, "result:" + result);
		// result 回调之后1000毫秒后才可以继续扫描
		scanHandler.postDelayed(resetScanRunnable, 1000L);
		// 震动
		Vibrator vibrator = (Vibrator) baseActivity.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(200L);
		// 查询条码
		BarcodeInfo barcodeInfo = prebuyQuery.query(result);
		// isEmpty rejects both null and empty values, so a ware is added only when code, id and
		// name are all present.
		if (TextUtils.isEmpty(barcodeInfo.getWareCode()) || TextUtils.isEmpty(barcodeInfo.getWareId()) || TextUtils.isEmpty(barcodeInfo.getWareName())) {
			ToastUtil.show(baseActivity, "无法获取该商品信息\n请换个商品试试", 0);
			return;
		}
		// 添加到预购清单表中
		PrebuyCart.addWare(baseActivity, storeId, barcodeInfo.getWareId(), barcodeInfo.getWareCode(), barcodeInfo.getWareName());
		if (PrebuyCart.getCount(storeId) != 0) {
			prebuyCountTv.setVisibility(View.VISIBLE);
			prebuyCountTv.setText(String.valueOf(PrebuyCart.getCount(storeId)));
			prebuyListIv.setImageResource(R.drawable.smartgo_prebuy_hasware_icon);
		} else {
			prebuyCountTv.setVisibility(View.GONE);
			prebuyListIv.setImageResource(R.drawable.smartgo_prebuy_noware_icon);
		}
	}

	@Override
	public void onScannerReady() {
		// Decoding starts only once the view reports that the scanner is ready.
		zbarView.startDecoding();
	}

	@Override
	public void onCameraError() {
		// 打开相机失败
		AppLog.error(TAG, "打开相机出错");
	}

	// 继续启动扫描的Task
	private Runnable resetScanRunnable = new Runnable() {
		@Override
		public void run() {
			zbarView.startScan();
		}
	};

	/**
	 * Implemented by the host activity. openPrebuyList, openManualInput and openHelp are called
	 * from onClick.
	 */
	public interface ScanWareCallback {
		/**
		 * 打开预购清单
		 */
		void openPrebuyList();

		/**
		 * 打开手动输入页面
		 */
		void openManualInput();

		void openStoreList();

		/**
		 * 打开使用帮助页面
		 */
		void openHelp();
	}
}
