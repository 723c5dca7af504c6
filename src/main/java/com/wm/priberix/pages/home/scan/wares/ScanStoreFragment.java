/*
 * A fragment that scans a store QR code and reads storeid, storename and venderid from its query
 * string. When all three are present it saves them through SmartGoStore and asks the switch
 * listener to open the address confirmation page. Scanning starts in onResume, and onPause cancels
 * any pending resume task and stops the camera. A code that lacks a field or fails to parse shows
 * a toast and posts the resume task at once, so decoding continues.
 */
package com.wm.priberix.pages.home.scan.wares;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.base.BaseFragment;
import com.wm.priberix.business.db.smartgo.SmartGoStore;
import com.wm.priberix.business.util.LogUtil;
import com.wm.priberix.business.util.ToastUtil;
import com.wm.priberix.views.homepage.scan.QRCodeView;
import com.wm.priberix.views.homepage.scan.ZBarView;

/**
 * 扫描需要绑定的店铺二维码
 */
public class ScanStoreFragment extends BaseFragment implements QRCodeView.ResultHandler {

	private static final String LOG_TAG = ScanStoreFragment.class.getSimpleName();
	@Bind(R.id.scan_zbarview)
	ZBarView mZBarView;
	@Bind(R.id.scan_smartgo_tip_tv)
	TextView mSmartGoTipTV;

	private WaresSwitchListener switchListener;
	private Handler handler;
	/**
	 * One instance, so onPause can remove exactly what parseStoreQrCode posts.
	 */
	private Runnable resumeScanTask = new ResumeStoreScanTask(this);
	private BaseActivity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.inflateContentView(inflater, container, savedInstanceState, R.layout.fragment_scan_store);
	}

	@Override
	public void initView() {
		// Requires the hosting activity to be a BaseActivity.
		activity = (BaseActivity) getActivity();
		mSmartGoTipTV.setText(Html.fromHtml("<font color='#CCCCCC'>请将</font><font color='#EA592B'>需要绑定的店铺二维码</font><font color='#CCCCCC'>置于框内</font>"));
		mZBarView.setResultHandler(this);
		handler = new Handler();
	}

	@Override
	public void onReady() {
	}

	@Override
	public void onResume() {
		super.onResume();
		mZBarView.startScan();
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtil.debug(LOG_TAG, "ScanMainFragment onPause");
		if (handler != null) {
			handler.removeCallbacks(resumeScanTask);
		}
		if (mZBarView != null) {
			mZBarView.stopCamera();
		}
	}

	private void parseStoreQrCode(String result) {
		LogUtil.debug(LOG_TAG, "result:" + result);

		// 二维码规则，至少要包含storeId，storeName，venderId三个属性
		try {
			// For "a?storeId=12&storeName=A&venderId=9" this keeps
			// "storeId=12&storeName=A&venderId=9"; with no "?", indexOf returns -1 and the whole
			// string is parsed.
			String str = result.substring(result.indexOf("?") + 1);
			String[] params = str.split("&");
			String storeId = null;
			String storeName = null;
			String vendorId = null;
			for (String keyValue : params) {
				// A pair without a value, such as "key=" or "key", gives a one-element array, so
				// temp[1] throws and the catch treats the code as unreadable. For "a=b=c" only "b"
				// is kept.
				String[] temp = keyValue.split("=");
				String key = temp[0];
				String value = temp[1];

				// Keys match in any letter case, and a later duplicate key overwrites the earlier
				// value.
				if ("storeid".equalsIgnoreCase(key)) {
					storeId = value;
				} else if ("storename".equalsIgnoreCase(key)) {
					storeName = value;
				} else if ("venderid".equalsIgnoreCase(key)) {
					vendorId = value;
				}
			}
			if (TextUtils.isEmpty(storeId) || TextUtils.isEmpty(storeName) || TextUtils.isEmpty(vendorId)) {
				ToastUtil.show(activity, "无法识别该门店，请重试", Toast.LENGTH_SHORT);
				// The resume is posted without delay, so scanning continues right after the toast.
				handler.post(resumeScanTask);
			} else {
				LogUtil.debug(LOG_TAG, "storeId:" + storeId + ",storeName:" + storeName + ",vendorId:" + vendorId);
				// switchListener must be set by this point. The store is saved first, so it is
				// stored before openConfirmAddressPage runs.
				SmartGoStore.getInstance(activity).saveStore(storeId, storeName, vendorId);
				switchListener.openConfirmAddressPage();
			}

		} catch (Exception e) {
			// Any parse failure, including a missing value, gets the same toast and resume as a
			// code with a missing field.
			e.printStackTrace();
			ToastUtil.show(activity, "无法识别该门店，请重试", Toast.LENGTH_SHORT);
			handler.post(resumeScanTask);
		}
	}

	@Override
	public void onScanResult(String result) {
		// Every decoded string is treated as a store code; there is no check on its format before
		// parsing.
		parseStoreQrCode(result);
	}

	@Override
	public void restartPreview() {
		mZBarView.startDecoding();
	}

	@Override
	public void onCameraError() {
		LogUtil.error(LOG_TAG, "打开相机出错");
	}

	public void setSwitchListener(WaresSwitchListener switchListener) {
		this.switchListener = switchListener;
	}
}
