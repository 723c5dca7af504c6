/*
 * Text-entry screen for adding a coupon code by hand, shown by CouponMainView in place of the
 * scanner. A text watcher enables the confirm button, recolours it and shows the clear icon only
 * while the trimmed input is non-empty. Confirming adds the coupon when a user is logged in and
 * otherwise opens the login page. The login callback, registered in onAttach and removed in
 * onDetach, then submits whatever text the field holds at that moment.
 */
package com.wm.priberix.pages.home.scan.view.coupon;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wm.priberix.R;
import com.wm.priberix.business.user.UserInfoPo;
import com.wm.priberix.business.user.UserLoginCallback;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.KeyboardUtil;
import com.wm.priberix.pages.home.scan.BaseScanView;
import com.wm.priberix.pages.home.scan.coupon.CouponNavigator;
import com.wm.priberix.pages.home.scan.coupon.ManualInputListener;
import com.wm.priberix.pages.mine.user.LoginPage;
import com.wm.priberix.views.homepage.HomePageGotoManager;

public class CouponInputView extends BaseScanView implements UserLoginCallback{
	
	@Bind(R.id.coupon_manualinput_tip_tv)				TextView mTipTV;
	@Bind(R.id.coupon_manualinput_et)					EditText mManualInputET;
	@Bind(R.id.coupon_manualinput_delete_iv)			ImageView mManualInputDeleteIV;
	@Bind(R.id.coupon_manualinput_sure_btn) 			Button mSureBTN;
	@Bind(R.id.coupon_manualinput_scan_btn)  			Button mScanBTN;
	
	/**
	 * Set by CouponMainView through setSwitchScanInputListener; it must be set before the scan
	 * button is clicked.
	 */
	private ManualInputListener switchListener;
	
	public CouponInputView(Context context) {
		super(context);
		initView(context);
	}

	public CouponInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		inflate(context, R.layout.fragment_coupon_manualinput, this);
		
		// Binding must follow inflate, because the widgets are looked up inside the layout just
		// added to this view.
		ButterKnife.bind(this);
		
		// The initial state matches empty input, as the watcher would set it; the watcher only
		// runs once the text changes.
		mManualInputDeleteIV.setVisibility(View.INVISIBLE);
		
		mTipTV.setText(Html.fromHtml("<font color='#CCCCCC'>请输入</font><font color='#EA592B'>需要添加的优惠券码</font>"));
		mSureBTN.setEnabled(false);
		mSureBTN.setTextColor(getResources().getColor(R.color.scan_manualinput_disable_text_color));
		
		// Every text change, including the one from actionClearText, goes through this watcher,
		// which keeps the button and icon state in step with the text.
		mManualInputET.addTextChangedListener(new ManualInputWatcher());
		
		mManualInputET.setFocusable(true);
		mManualInputET.setFocusableInTouchMode(true);
		mManualInputET.requestFocus();
		// After a 200 ms delay, InputFocusTask is posted with this view, following the synchronous
		// focus request above.
		mManualInputET.postDelayed(new InputFocusTask(this), 200);
	}

	/**
	 * While registered, a successful login calls onUserLogin and submits the current input.
	 */
	public void onAttach() {
		UserManager.getInstance().registerLoginCallback(this);
	}

	/**
	 * Unregistering means a later login no longer submits this field's text, and the soft keyboard
	 * is hidden from the input field.
	 */
	public void onDetach() {
		UserManager.getInstance().unregisterLoginCallback(this);
		
		KeyboardUtil.hideSoftInput(getContext(), mManualInputET);
	}

	@OnClick(R.id.coupon_manualinput_delete_iv)
	void actionClearText(){
		 // Setting empty text fires the watcher, which disables the confirm button and hides this
		 // icon again.
		 mManualInputET.setText("");
	}
	
	@OnClick(R.id.coupon_manualinput_scan_btn)
	void actionForwardCouponScan(){
		switchListener.showScan();
	}
	
	@OnClick(R.id.coupon_manualinput_sure_btn)
	void actionSureInput(){
		// With no user info, the login page opens instead, and submission is left to onUserLogin
		// if this view is still registered.
		if(UserManager.getInstance().getUserInfo() != null ) {
			CouponNavigator.addCoupon(getContext(), mManualInputET.getText().toString().trim());
		}else {
			LoginPage.actionToLogin(HomePageGotoManager.getInstance().getNavigator());
		}
	}
	
	public void setSwitchScanInputListener( ManualInputListener listener) {
		this.switchListener = listener;
	}
	
	/*************************************************** 实现登录回调  Begin *************************************************/
	
	@Override
	public void onUserLoginInProgress() {
		
	}

	@Override
	public void onUserLogin(UserInfoPo user) {
		// The current field text is read and trimmed at callback time, so any edits made before
		// login completes are included.
		CouponNavigator.addCoupon(getContext(), mManualInputET.getText().toString().trim());		
	}

	@Override
	public void onUserLoginFailed(int errorCode, String errorMsg) {
		
	}

	@Override
	public void onUserLogout() {
		
	}
	
	/*************************************************** 实现登录回调  End *************************************************/
	
	class ManualInputWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Because the text is trimmed, whitespace-only input counts as empty: "  " leaves the
			// button disabled, while " AB1 " enables it.
			String inputStr = s.toString().trim();
			
			mSureBTN.setEnabled(!TextUtils.isEmpty(inputStr));
			
			if(TextUtils.isEmpty(inputStr)) {
				mSureBTN.setTextColor(getResources().getColor(R.color.scan_manualinput_disable_text_color));
				mManualInputDeleteIV.setVisibility(View.INVISIBLE);
			}else {
				mSureBTN.setTextColor(getResources().getColor(R.color.scan_manualinput_enable_text_color));
				mManualInputDeleteIV.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
		
	}

}
