/*
 * Container that holds the scanner view and the manual-input view and switches between them,
 * acting as the switch listener for both. It starts in scan mode. showManualInput and showScan
 * each hide one child, stop its work and unregister its login callback, then show and start the
 * other. As a result, only the visible child's login callback stays registered in the path shown
 * here. show and hide resume or pause the camera only when mode is scan. The action bar's first
 * menu item sends logged-out users to login and others to either UserStatusUtil or the coupon
 * list.
 */
package com.wm.priberix.pages.home.scan.view.coupon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.priberix.appframework.navigator.Navigator;
import com.google.gson.annotations.SerializedName;
import com.wm.priberix.R;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.UserStatusUtil;
import com.wm.priberix.pages.home.scan.BaseScanView;
import com.wm.priberix.pages.home.scan.coupon.ManualInputListener;
import com.wm.priberix.pages.mine.user.LoginPage;
import com.wm.priberix.views.common.CustomActionBar;

public class CouponMainView extends BaseScanView implements ManualInputListener , CustomActionBar.MenuListener {
	
	@Bind(R.id.mCustomActionBar)				CustomActionBar mCustomActionBar;
	@Bind(R.id.view_coupon_input)  				CouponInputView couponInputView;
	@Bind(R.id.view_coupon_scan)  				CouponScanView couponScanView;
	
	/**
	 * The SerializedName values only affect Gson; in this class the mode is kept in memory and
	 * compared by identity.
	 */
	enum ScanMode{
		@SerializedName("1")
		COUPON_SCAN,			//扫描二维码
		@SerializedName("2")
		COUPON_INPUT			//手动输入优惠券码
	}
	
	private CustomActionBar.BackListener backListener;
	/**
	 * Stays null only until initView calls showScan, so after construction it always holds one of
	 * the two constants.
	 */
	ScanMode mode;

	public CouponMainView(Context context) {
		super(context);
		initView(context);
	}

	public CouponMainView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		inflate(context, R.layout.fragment_coupon_main_view, this);
		ButterKnife.bind(this);
		// Both children call back into this view to switch modes, which keeps all switching logic
		// here.
		couponInputView.setSwitchScanInputListener(this);
		couponScanView.setSwitchScanInputListener(this);
		// The screen therefore opens on the scanner, and the camera is started during
		// construction.
		showScan();
	}

	public void show() {
		// The listener stored by setBackListener is applied here, so it must be set before show is
		// called or null is passed.
		mCustomActionBar.setBackListener(backListener);
		mCustomActionBar.refresh();
		mCustomActionBar.setMenuListener(this);
		if(mode == ScanMode.COUPON_SCAN) {
			couponScanView.resumeScan();
		}
	}

	public void hide() {
		// In input mode, scanning was already paused by showManualInput, so there is nothing to
		// pause.
		if(mode == ScanMode.COUPON_SCAN) {
			couponScanView.pauseScan();
		}
	}

	@Override
	public void clickMenuOne() {
		if(UserManager.getInstance().getUserInfo() == null) {
			// Logged-out users go to login first, whatever their account type.
			LoginPage.actionToLogin(Navigator.getInstance());
			return;
		}
		// Account type 3 goes to UserStatusUtil instead of the coupon list.
		if (UserManager.getInstance().getAccountType() == 3) {
			UserStatusUtil.handle(getContext(), Navigator
					.getInstance());
		} else {
			Navigator.getInstance()
					.forward("app://CouponListPage");
		}
	}

	@Override
	public void clickMenuTwo() {
	}

	@Override
	public void showManualInput() {
		// The mode is updated first so that show and hide take the new branch right away.
		mode = ScanMode.COUPON_INPUT;
		couponScanView.setVisibility(View.GONE);
		// pauseScan also unregisters the scanner's login callback, so a login during manual input
		// reaches only the input view.
		couponScanView.pauseScan();
		couponInputView.setVisibility(View.VISIBLE);
		// This registers the input view's login callback, which submits the typed code once the
		// user logs in.
		couponInputView.onAttach();
	}

	@Override
	public void showScan() {
		mode = ScanMode.COUPON_SCAN;
		couponInputView.setVisibility(View.GONE);
		// onDetach unregisters the input view's callback and hides the keyboard before the camera
		// view takes over.
		couponInputView.onDetach();
		couponScanView.setVisibility(View.VISIBLE);
		// resumeScan starts the camera and decoding, and registers the scanner's login callback.
		couponScanView.resumeScan();
	}
	
	public void setBackListener(CustomActionBar.BackListener backListener) {
		this.backListener = backListener;
	}
}
