/*
 * SMS code step of the pay password flow. It masks the stored phone number, requests a code as
 * soon as it is created and starts a 60-second countdown that blocks the get-code button; each
 * resend restarts that countdown. Confirm sends the typed code with the full phone number. On
 * success the pay password screen opens with security_type, login_pwd and smsCode. Back and menu
 * actions post AccountEvent, which this activity and ConfirmLoginPassdActivity answer by
 * finishing.
 */
package com.wm.priberix.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.text.Editable;
import android.text.TextWatcher;

import com.wm.priberix.R;
import com.wm.priberix.activity.pay.SetPayPasswordActivity;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.dto.BaseDto;
import com.wm.priberix.dto.LoginResultBean1;
import com.wm.priberix.event.AccountEvent;
import com.wm.priberix.preference.LoginPreference;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.ApiManager;
import com.wm.priberix.util.http.OnResultListener;
import com.wm.priberix.util.http.builder.PayParamBuilder;
import com.wm.priberix.util.http.param.ReqPhoneCodeParams;
import com.wm.priberix.util.http.param.ReqVerifyPhoneSmsCodeParams;

import de.greenrobot.event.EventBus;

public class ConfirmIdentifyCodeActivity extends BaseActivity implements View.OnClickListener {
	
	public static void start2(Context context, Bundle bundle) {
		Intent intent = new Intent(context, ConfirmIdentifyCodeActivity.class);
		// initBaseArgs later reads security_type and login_pwd from this bundle.
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	@Override
    protected int getLayoutResource() {
        return R.layout.confirm_identify_code_layout;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A code is requested as soon as the screen is created, so the user does not have to tap
		// the get-code button first.
		sendPhoneCode();
	}
	
	@Override
	protected void setToolbar(Toolbar toolbar) {
		if (securityType == 1101) {
			toolbar.setTitle("支付密码设置");
		}else if  (securityType == 1103) {
			toolbar.setTitle("找回支付密码");
		}
		toolbar.setBackgroundResource(R.drawable.common_white_noround_bg);
		toolbar.setTitleTextColor(getResources().getColor(R.color.text_black_normal));
	}
	
	@Override
	protected void initBaseArgs() {
		// Requires a stored login result whose phone has at least three characters; otherwise
		// StringBuilder.replace throws.
		loginResult = LoginPreference.getInstance(this).getUserInfo();
		maskedPhone = new StringBuilder(loginResult.phone);
		Bundle mBundle = getIntent().getExtras();
		securityType = mBundle.getInt("security_type", 0);
	    loginPwd = mBundle.getString("login_pwd");	
		// Characters 3 to 6 become asterisks, so 13812345678 shows as 138****5678. If the phone is
		// shorter than seven characters, everything from the fourth character on is replaced.
		maskedPhone.replace(3, 7, "****");
	}
	
	@Override
	protected void initView() {
		codeEdit = (EditText) findViewById(R.id.identify_code_edit);
		getCodeButton = (TextView) findViewById(R.id.identify_get_code);
		confirmButton = (TextView) findViewById(R.id.code_confirm_btn);
		clearButton = (ImageView) findViewById(R.id.identify_code_clear);
		phoneNumberText = (TextView) findViewById(R.id.tv_local_phone_number);
		phoneNumberText.setText(maskedPhone);
		// Stays untappable until PhoneCodeWatcher sees text.
		confirmButton.setClickable(false);
		codeEdit.addTextChangedListener(new PhoneCodeWatcher(this));
	}
	
	@Override
	protected void initListener() {
		getCodeButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		EventBus.getDefault().register(this);
	}
	
	protected void onScrollChanged(int y) {}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.identify_code_clear:
			codeEdit.setText("");
			break;
		case R.id.identify_get_code:
			sendPhoneCode();
			break;
		case R.id.code_confirm_btn:
			verifyPhoneCode();
			break;
		default:
			break;
		}

	}
	
	  public void onEventMainThread(AccountEvent event) {
	        finish();
	    }
	    
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        // Any menu item, including up, posts AccountEvent, so this activity and
	        // ConfirmLoginPassdActivity both finish.
	        EventBus.getDefault().post(new AccountEvent());
	        return super.onOptionsItemSelected(item);
	    }
	    
	    @Override
	    public void onBackPressed() {
	        super.onBackPressed();
	    	EventBus.getDefault().post(new AccountEvent());
	    }
	    
	    @Override
	    public void onDestroy() {
	        // Cancelling stops the timer from writing to the button of a destroyed activity.
	        if (codeTimer != null) {
	            codeTimer.cancel();
	        }
	        EventBus.getDefault().unregister(this);
	        super.onDestroy();
	    }
	    
		/** 从服务器获取手机验证码 并启动倒计时 */
		public void sendPhoneCode() {
			showDialog("正在获取验证码...");
			ApiManager.getInstance(this).send(
					new ApiRequest(this, "https://pay.shop.example/client", BaseDto.class, PayParamBuilder.build(this, "wellet/aSendPhoneCode", new ReqPhoneCodeParams()), new SendCodeCallback(this)));
			// The countdown starts with the request, not when it succeeds; cancelling the old
			// timer keeps two timers from driving the button.
			if (codeTimer != null) {
				codeTimer.cancel();
			}
			// 60,000 ms in 1,000 ms ticks. onTick shows the remaining milliseconds divided by 1000
			// and rounded down, so 42,700 ms shows 42.
			codeTimer = new CodeCountDownTimer(this, 60 * 1000, 1000);
			codeTimer.start();
		}
	    
		/** 验证用户输入的验证码 */
		private void verifyPhoneCode() {
			String code = codeEdit.getText().toString();
			// Only an empty field is rejected here; length and format are left to the server.
			if (code.length() == 0) {
				showToast("请获取验证码", 2000);
				return;
			}
			showDialog("正在验证手机验证码...");
			// The full stored phone number, not the masked one, is sent with the code.
			ApiManager.getInstance(this).send(
					new ApiRequest(this, "https://pay.shop.example/client", BaseDto.class, PayParamBuilder.build(this, "wellet/aVerifyPhoneCode", new ReqVerifyPhoneSmsCodeParams(loginResult.phone, code)),
							new VerifyPhoneCodeCallback(this, code)));
		}
	    
	EditText codeEdit;
	TextView getCodeButton;
	TextView confirmButton;
	LoginResultBean1 loginResult;
	StringBuilder maskedPhone;
	TextView phoneNumberText;
	ImageView clearButton;
	int securityType;
	String loginPwd;
	CodeCountDownTimer codeTimer;

	/** The confirm button can be tapped only while a code is typed; the clear button shows with it. */
	static final class PhoneCodeWatcher implements TextWatcher {
		private final ConfirmIdentifyCodeActivity activity;

		PhoneCodeWatcher(ConfirmIdentifyCodeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			boolean typed = s.length() > 0;
			activity.confirmButton.setClickable(typed);
			activity.clearButton.setVisibility(typed ? View.VISIBLE : View.GONE);
		}
	}

	/** The code was sent (or not): the progress closes, a failure is shown. */
	static final class SendCodeCallback implements OnResultListener<BaseDto> {
		private final ConfirmIdentifyCodeActivity activity;

		SendCodeCallback(ConfirmIdentifyCodeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onResult(BaseDto result) {
			activity.dismissDialog();
		}

		@Override
		public void onResultError(String message, int code) {
			activity.dismissDialog();
			activity.showToast(message, 2000);
		}
	}

	/** While it runs, the get-code button counts the seconds down and cannot be tapped. */
	static final class CodeCountDownTimer extends CountDownTimer {
		private final ConfirmIdentifyCodeActivity activity;

		CodeCountDownTimer(ConfirmIdentifyCodeActivity activity, long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			this.activity = activity;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Clickability is turned off again on every tick and restored only in onFinish.
			activity.getCodeButton.setClickable(false);
			activity.getCodeButton.setText(millisUntilFinished / 1000 + "秒后重新获取");
		}

		@Override
		public void onFinish() {
			activity.getCodeButton.setClickable(true);
			activity.getCodeButton.setText("重新获取");
		}
	}

	/** A correct code leads to the pay password screen, with the code and the login password. */
	static final class VerifyPhoneCodeCallback implements OnResultListener<BaseDto> {
		private final ConfirmIdentifyCodeActivity activity;
		/**
		 * The code as it was sent for verification, forwarded unchanged even if the field is
		 * edited meanwhile.
		 */
		private final String code;

		VerifyPhoneCodeCallback(ConfirmIdentifyCodeActivity activity, String code) {
			this.activity = activity;
			this.code = code;
		}

		@Override
		public void onResult(BaseDto result) {
			activity.dismissDialog();
			Bundle bundle = new Bundle();
			// security_type and login_pwd are passed through from this activity's own extras.
			bundle.putInt("security_type", activity.securityType);
			bundle.putString("login_pwd", activity.loginPwd);
			bundle.putString("smsCode", code);
			SetPayPasswordActivity.start(activity, bundle);
		}

		@Override
		public void onResultError(String message, int code) {
			activity.dismissDialog();
			activity.showToast(message, 2000);
		}
	}
}
