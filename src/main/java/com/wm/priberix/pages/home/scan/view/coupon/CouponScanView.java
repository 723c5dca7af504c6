/*
 * Camera scanner for coupons, with a flashlight toggle and a button that switches to manual input.
 * Each scan result schedules a decoding restart one second later and vibrates for 200 ms. The text
 * is then classified: a parseable URL on the store host opens directly, any other URL first shows
 * a confirmation dialog, and non-URL text is treated as a coupon code. A coupon code is added at
 * once when a user is logged in. Otherwise it is kept in pendingUrl and the login page opens, and
 * onUserLogin adds it later. That callback is registered in resumeScan and removed in pauseScan,
 * so a stored code is submitted only while scanning is active.
 */
package com.wm.priberix.pages.home.scan.view.coupon;

import android.content.ActivityNotFoundException;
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
import com.wm.priberix.business.user.UserInfoPo;
import com.wm.priberix.business.user.UserLoginCallback;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.LogUtil;
import com.wm.priberix.pages.home.scan.coupon.CouponNavigator;
import com.wm.priberix.pages.home.scan.coupon.ManualInputListener;
import com.wm.priberix.pages.mine.user.LoginPage;
import com.wm.priberix.views.common.dialog.ConfirmDialog;
import com.wm.priberix.views.homepage.HomePageGotoManager;
import com.wm.priberix.views.homepage.scan.QRCodeView;
import com.wm.priberix.views.homepage.scan.ZBarView;

import java.net.URL;
import java.util.Locale;

public class CouponScanView extends RelativeLayout implements
		UserLoginCallback, QRCodeView.ResultHandler {

	private static final String TAG = CouponScanView.class.getSimpleName();

	@Bind(R.id.scan_zbarview)
	ZBarView mZBarView;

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

	/**
	 * Cast from the view's context in initView, so the view must be created with a BaseActivity
	 * context, or construction fails with ClassCastException.
	 */
	private BaseActivity activity;
	/**
	 * Mirrors the flash mode last applied successfully and starts false, matching the "开灯" label
	 * and off icon set in initView.
	 */
	private boolean flashlightOn;
	private Handler handler;
	/**
	 * Despite its name, it holds the raw non-URL scan text, a coupon code, waiting for login; it
	 * is null or empty when nothing is pending.
	 */
	private String pendingUrl;
	private ManualInputListener switchListener;
	/**
	 * Holds the last scan that parsed as a URL; showRiskDialog puts it in the dialog text.
	 */
	String url;
	/**
	 * Created on the first risky link and reused afterwards, with only its content replaced each
	 * time.
	 */
	ConfirmDialog dialog;

	public CouponScanView(Context context) {
		super(context);
		initView(context);
	}

	public CouponScanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		inflate(context, R.layout.fragment_coupon_scan, this);

		ButterKnife.bind(this);

		activity = (BaseActivity) getContext();

		mCouponTipTV.setText(Html
				.fromHtml("<font color='#CCCCCC'>请将</font><font color='#EA592B'>需要添加的优惠券码</font><font color='#CCCCCC'>置于框内</font>"));

		mZBarView.setResultHandler(this);
		mFlashlightTV.setText("开灯");
		mFlashlightIV.setBackgroundResource(R.drawable.scan_flashlight_off_icon);

		// The no-argument Handler binds to the looper of the thread that builds the view, normally
		// the UI thread.
		handler = new Handler();
	}

	public void resumeScan() {
		// Starting the camera before the scan follows the order the scanner expects; mZBarView can
		// only be null here if binding never ran.
		if (mZBarView != null) {
			mZBarView.startCamera();
			mZBarView.startScan();
		}
		UserManager.getInstance().registerLoginCallback(this);
	}

	public void pauseScan() {
		LogUtil.debug(TAG, "ScanMainFragment onPause");

		if (handler != null) {
			// Removing the pending restart stops decoding from resuming one second after a scan
			// once this view is paused; it works because restartScanTask is the same Runnable
			// instance that onScanResult posts.
			handler.removeCallbacks(restartScanTask);
		}
		UserManager.getInstance().unregisterLoginCallback(this);
	}

	@OnClick(R.id.scan_coupon_flashlight_layout)
	void actionSwitchLight() {
		// setFlashlight updates the flag, label and icon only when the camera and its parameters
		// are available.
		setFlashlight(!flashlightOn);
	}

	@OnClick(R.id.scan_coupon_manualinput_btn)
	void actionManualInput() {
		switchListener.showManualInput();
	}
	
	/*************************************************** 扫描相关 *************************************************/
	/**
	 * 设置闪光灯状态
	 * 
	 * @param isOn
	 *            是否打开
	 */
	private void setFlashlight(boolean isOn) {
		// getCamera returns null when no camera is open, and then the toggle changes nothing,
		// including flashlightOn.
		Camera camera = mZBarView.getCamera();

		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();

			if (parameters != null) {
				if (isOn) {
					// Torch mode keeps the light on continuously rather than only flashing during
					// capture.
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					camera.setParameters(parameters);
					mFlashlightTV.setText("关灯");
					mFlashlightIV
							.setBackgroundResource(R.drawable.scan_flashlight_on_icon);
				} else {
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					camera.setParameters(parameters);
					mFlashlightTV.setText("开灯");
					mFlashlightIV
							.setBackgroundResource(R.drawable.scan_flashlight_off_icon);
				}
				flashlightOn = isOn;
			}
		}
	}

	@Override
	public void onScanResult(String scanResult) {
		// The restart is posted before handling, so decoding resumes after 1000 ms whether the
		// result opens a link, shows the dialog or goes to login.
		handler.postDelayed(restartScanTask, 1000l);

		((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE))
				.vibrate(200);
		try {
			new URL(scanResult);
			// Assigned before the host check so showRiskDialog can show it.
			url = scanResult;
			if (isStoreHost(url)) {
				openLink(url);
			} else {
				showRiskDialog();
			}
		} catch (Exception e) {
			LogUtil.debug(TAG, "URL非法");
			if(UserManager.getInstance().getUserInfo() != null) {
				CouponNavigator.addCoupon(activity, scanResult);
			}else {
				// Kept until onUserLogin fires while this view's callback is registered.
				pendingUrl = scanResult;
				LoginPage.actionToLogin(HomePageGotoManager.getInstance().getNavigator());
			}
		}
	}

	@Override
	public void restartPreview() {
		// Called through QRCodeView.ResultHandler to resume decoding on the camera that is already
		// running.
		mZBarView.startDecoding();
	}

	@Override
	public void onCameraError() {
		LogUtil.error(TAG, "打开相机出错");
	}

	/**
	 * Built once during field initialisation, before initView runs, so postDelayed and
	 * removeCallbacks always refer to the same object.
	 */
	private Runnable restartScanTask = new RestartScanTask(this);

	/*************************************************** 扫描相关 End *************************************************/

	private static boolean isStoreHost(String link) {
		// Uri.parse returns no host for links such as "mailto:x@y", and those count as not being
		// the store host.
		String host = Uri.parse(link).getHost();
		if (host == null) {
			return false;
		}
		host = host.toLowerCase(Locale.US);
		// "Shop.Store.Example" becomes "shop.store.example" and matches the suffix, while
		// "evilstore.example" matches neither test because the suffix requires a leading dot.
		return host.equals("store.example") || host.endsWith(".store.example");
	}

	final void openLink(String url) {
		// An empty string is ignored and no intent is sent.
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			// When no installed app handles ACTION_VIEW for this URI, the error is logged and
			// nothing else happens.
			try {
				getContext().startActivity(intent);
			} catch (ActivityNotFoundException e) {
				LogUtil.error(TAG, "无法打开链接");
			}
		}
	}

	private void showRiskDialog() {
		if (dialog == null) {
			dialog = new ConfirmDialog(activity);

			dialog.setLeftButtonColor(activity.getResources().getColor(
					R.color.color_red_ff5000));

			dialog.setRightButtonColor(activity.getResources().getColor(
					R.color.color_red_ff5000));

			// Both buttons are given this view as their click listener target.
			dialog.setLeftButton("取消", new CancelClickListener(this));
			dialog.setRightButton("确定", new OpenLinkClickListener(this));
		}

		// Refreshed on every call so the reused dialog shows the current URL rather than the one
		// it was created with.
		dialog.setContent("可能存在风险，是否打开此链接?\n" + url);

		dialog.show();
	}

	public void setSwitchScanInputListener(ManualInputListener listener) {
		this.switchListener = listener;
	}

	/*************************************************** 实现登录回调 Begin *************************************************/

	@Override
	public void onUserLoginInProgress() {
		
	}

	@Override
	public void onUserLogin(UserInfoPo user) {
		// The code is copied and pendingUrl cleared before addCoupon, so a second login callback
		// does not add the same coupon again.
		if (!TextUtils.isEmpty(pendingUrl)) {
			String coupon = pendingUrl;
			pendingUrl = null;
			CouponNavigator.addCoupon(activity, coupon);
		}
	}

	@Override
	public void onUserLoginFailed(int errorCode, String errorMsg) {
		
	}

	@Override
	public void onUserLogout() {
		
	}

	/*************************************************** 实现登录回调 End *************************************************/
}
