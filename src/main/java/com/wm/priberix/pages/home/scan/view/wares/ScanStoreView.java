/*
 * Shows a ZBar camera scanner for binding a store. Scan results arrive through the
 * QRCodeView.ResultHandler callback and are split into query parameters. When store id, store name
 * and vendor id are all present, they are saved through SmartGoStore and the listener is asked to
 * open the address confirmation page. The owning view calls startScanning and pauseScanning to
 * open and close the camera. setWaresSwitchListener must be called before a complete code is
 * scanned.
 */
package com.wm.priberix.pages.home.scan.view.wares;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.business.db.smartgo.SmartGoStore;
import com.wm.priberix.business.util.LogUtil;
import com.wm.priberix.business.util.ToastUtil;
import com.wm.priberix.pages.home.scan.BaseScanView;
import com.wm.priberix.pages.home.scan.wares.WaresSwitchListener;
import com.wm.priberix.views.homepage.scan.QRCodeView;
import com.wm.priberix.views.homepage.scan.ZBarView;

public class ScanStoreView extends BaseScanView implements QRCodeView.ResultHandler {
	
	private static final String logTag = ScanStoreView.class.getSimpleName();
	
	private BaseActivity activity;
	
	@Bind(R.id.scan_zbarview)ZBarView mZBarView;
	
	@Bind(R.id.scan_smartgo_tip_tv)TextView mSmartGoTipTV;
	
	private Handler handler;
	private WaresSwitchListener waresSwitchListener;

	public ScanStoreView(Context context) {
		super(context);
		initView(context);
	}
	
	public ScanStoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context){
		inflate(context,R.layout.fragment_scan_store,this);
		ButterKnife.bind(this);
		// The context is cast to BaseActivity, so building this view with any other kind of
		// context throws ClassCastException here.
		activity = (BaseActivity)context;
		// The tip is HTML with three font spans, so the middle phrase is drawn in a highlight
		// color between two gray parts.
		mSmartGoTipTV.setText(Html.fromHtml("<font color='#CCCCCC'>" + "请将" + "</font>" + "<font color='#EA592B'>" + "需要绑定的店铺二维码" + "</font>" + "<font color='#CCCCCC'>" + "置于框内" + "</font>"));
		// Registers this view to receive onScanResult, restartPreview and onCameraError from the
		// scanner.
		mZBarView.setResultHandler(this);
		handler = new Handler();
	}

	public void startScanning() {
		// The null check covers calls made after unbind has cleared the field.
		if(mZBarView != null){
			mZBarView.startCamera();
			mZBarView.startScan();
		}
	}

	public void pauseScanning() {
		LogUtil.debug(logTag, "ScanMainFragment onPause");
		if (handler != null) {
            // Drops any queued resumeTask, so decoding is not restarted on a camera that is being
            // stopped.
            handler.removeCallbacks(resumeTask);
        }
		if (mZBarView != null) {
			mZBarView.stopCamera();
		}
	}
	
	/**
	 * When run, restarts decoding on the scanner if it is still bound.
	 */
	private Runnable resumeTask = new Runnable() {
		public void run() {
			if (mZBarView != null) {
				mZBarView.startDecoding();
			}
		}
	};

	@Override
	public void onScanResult(String result) {
		handleScanResult(result);
	}

	// Parses the storeid, storename and venderid query parameters of the scanned store code
	private void handleScanResult(String result) {
		LogUtil.debug(logTag, "result:" + result);
		String storeId = null;
		String storeName = null;
		String vendorId = null;
		try {
			// When the text has no '?', indexOf gives -1 and substring(0) parses the whole string
			// as the query. For example, "...?storeid=12&storename=A&venderid=3" yields storeId
			// "12", storeName "A" and vendorId "3".
			String params = result.substring(result.indexOf("?") + 1);
			String[] paramArray = params.split("&");
			for (String param : paramArray) {
				// A parameter with no '=' leaves one element, so reading index 1 throws and the
				// catch shows the retry toast. Values are used as split, without URL decoding.
				// Unknown keys are ignored, and a repeated key keeps its last value.
				String[] paramDetail = param.split("=");
				String paramKey = paramDetail[0];
				String paramValue = paramDetail[1];
				if ("storeid".equalsIgnoreCase(paramKey)) {
					storeId = paramValue;
				} else if ("storename".equalsIgnoreCase(paramKey)) {
					storeName = paramValue;
				} else if ("venderid".equalsIgnoreCase(paramKey)) {
					vendorId = paramValue;
				}
			}
			// All three values must be non-empty; otherwise nothing is saved and the user is asked
			// to retry.
			if (TextUtils.isEmpty(storeId) || TextUtils.isEmpty(storeName) || TextUtils.isEmpty(vendorId)) {
				ToastUtil.showToast(activity, "无法识别该门店，请重试", Toast.LENGTH_SHORT);
				return;
			}
			LogUtil.debug(logTag, "storeId:" + storeId + ",storeName:" + storeName
					+ ",vendorId:" + vendorId);
			// The store is persisted before navigating; WaresInputView later reads its id through
			// SmartGoStore.getStoreId.
			SmartGoStore.getInstance(activity).saveStore(storeId, storeName, vendorId);
			waresSwitchListener.openConfirmAddressPage();
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToast(activity, "无法识别该门店，请重试", Toast.LENGTH_SHORT);
		}
	}
	
	@Override
	public void restartPreview() {
		mZBarView.startDecoding();
	}

	@Override
	public void onCameraError() {
		// Camera failures are only logged; no message is shown to the user.
		LogUtil.error(logTag, "打开相机出错");
	}

	public void setWaresSwitchListener(WaresSwitchListener listener) {
		waresSwitchListener = listener;
	}
	
}
