/*
 * Screen for resetting the account password using a phone number, a verification code sent by text
 * message and a new password. Setup prefills the phone field from the stored login user, and text
 * watchers toggle the clear icons and recolor the submit button as the fields change. Tapping
 * get-code checks the phone, requests a code and starts a worker thread that counts down on the
 * get-code label through countHandler. That thread, the handler and the lifecycle callbacks share
 * isCountEnd, timeCount and countThread. Submitting checks every field and sends the phone, the
 * processed password and the code; on success it writes the new password value into the stored
 * user and closes.
 */
package com.wm.priberix.activity.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.material.widget.FloatingEditText;
import com.material.widget.PaperButton;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.dto.BaseDto;
import com.wm.priberix.dto.LoginResultBean1;
import com.wm.priberix.preference.LoginPreference;
import com.wm.priberix.util.DMLog;
import com.priberix.framework.utils.MD5enc;
import com.wm.priberix.util.StringUtil;
import com.wm.priberix.util.http.ApiData;
import com.wm.priberix.util.http.ApiManager;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.OnResultListener;
import com.wm.priberix.util.http.param.GetCodeParams;
import com.wm.priberix.util.http.param.RegistParams;

/**
 * <p>Description:忘记密码</p>
 */
public class ForgetPassActivity extends BaseActivity{
	
	private static final String TAG = ForgetPassActivity.class.getSimpleName();
	private LinearLayout llBackLayout;
	private FloatingEditText fePhone,feCode,fePass;
	private PaperButton submitBtn;
	private TextView tvGetCode;
	private ImageView ivDelPass,ivDelPhone,ivBackImg;
	/**
	 * Logged-in user read in initData, or null. It prefills the phone, and after a successful
	 * change it receives the new password value.
	 */
	private LoginResultBean1 mResultBean1;
	/**
	 * Holds the typed password, then its MD5enc.MD5_1 form; the success callback reads this field
	 * when the response arrives.
	 */
	private String mChangePass;
	private RelativeLayout rlClearPassLayout;
	
	public static void actionToChangePassAct(Context pContext) {
		Intent intent = new Intent(pContext,ForgetPassActivity.class);
		pContext.startActivity(intent);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.user_change_pass_layout;
	}

	@Override
	protected void setToolbar(Toolbar toolbar) {
		
	}

	@Override
	protected void initData() {
		mResultBean1 = LoginPreference.getInstance(this).getUserInfo();
	}

	@Override
	protected void initView() {
		llBackLayout = (LinearLayout)findViewById(R.id.top_back_layout);
		fePhone = (FloatingEditText)findViewById(R.id.regist_phone_edit);
		feCode = (FloatingEditText)findViewById(R.id.regist_code_edit);
		fePass = (FloatingEditText)findViewById(R.id.regist_pass_edt);
		submitBtn = (PaperButton)findViewById(R.id.user_regist_btn);
		tvGetCode = (TextView)findViewById(R.id.regist_get_code);
		ivDelPass = (ImageView)findViewById(R.id.regist_del_pass);
		ivDelPhone = (ImageView)findViewById(R.id.regist_phone_clear);
		ivBackImg = (ImageView)findViewById(R.id.top_back_img);
		rlClearPassLayout = (RelativeLayout)findViewById(R.id.regist_pass_clear);
		// The phone is prefilled only if initData has already loaded a stored user.
		if(mResultBean1 != null){
			fePhone.setText(mResultBean1.phone);
		}
	}

	@Override
	protected void initListener() {
		llBackLayout.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		tvGetCode.setOnClickListener(this);
		ivDelPass.setOnClickListener(this);
		ivDelPhone.setOnClickListener(this);
		ivBackImg.setOnClickListener(this);
		rlClearPassLayout.setOnClickListener(this);
		
		fePass.addTextChangedListener(new TextChangeWatcher(this, R.id.regist_pass_edt));
		fePhone.addTextChangedListener(new TextChangeWatcher(this, R.id.regist_phone_clear));
		feCode.addTextChangedListener(new TextChangeWatcher(this, R.id.regist_code_edit));
	}

	@Override
	protected void refreshData(int flag) {
	}
	
	/**
	 * 判断提交按钮是否可以点击
	 */
	private boolean isBtnEnable(){
		boolean enable = false;
		String mess1 = fePhone.getText().toString().trim();
		String mess2 = feCode.getText().toString().trim();
		String mess3 = fePass.getText().toString().trim();
		if(!StringUtil.isEmpty(mess1) && !StringUtil.isEmpty(mess2) && !StringUtil.isEmpty(mess3)){
			enable = true;
			submitBtn.setTextColor(ctx.getResources().getColor(R.color.white));
		}else{
			submitBtn.setTextColor(ctx.getResources().getColor(R.color.white_tra));
		}
		return enable;
	}

	/**
	 * Watcher keyed by the id it is given: the password field passes its own edit id and the phone
	 * field passes its clear-icon id, matching the switch cases. The code field's id matches
	 * neither case, so for that field only the button color is refreshed.
	 */
	class TextChangeWatcher implements TextWatcher{

		private Context context;
		private int id;

		public TextChangeWatcher(Context context, int id) {
			this.context = context;
			this.id = id;
		}

		@Override
		public void afterTextChanged(Editable arg0) {

		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {

		}

		@Override
		public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			String str = s.toString().trim();
			// Compares the trimmed text, so whitespace-only input hides the clear icon just like
			// empty input.
			if(str == null || "".equalsIgnoreCase(str)){
				switch (id) {
				case R.id.regist_phone_clear:
					ivDelPhone.setVisibility(View.GONE);
					break;
				case R.id.regist_pass_edt:
					ivDelPass.setVisibility(View.GONE);
					break;
				}
			}else{
				switch (id) {
				case R.id.regist_phone_clear:
					ivDelPhone.setVisibility(View.VISIBLE);
					break;
				case R.id.regist_pass_edt:
					ivDelPass.setVisibility(View.VISIBLE);
					break;
				}
			}
			isBtnEnable();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_back_img:
		case R.id.top_back_layout:
			finish();
			break;
		case R.id.regist_phone_clear:
			fePhone.setText("");
			break;
		case R.id.regist_del_pass:
		case R.id.regist_pass_clear:
			fePass.setText("");
			break;
		case R.id.regist_get_code:
			final String phone1 = fePhone.getText().toString().trim();
			if(StringUtil.isEmpty(phone1)){
				fePhone.setValidateResult(false, "手机号不能为空");
				return;
			}else if(phone1.length() != 11){
				fePhone.setValidateResult(false, "输入的手机号必须为11位");
				return;
			}
			// Progress dialog that both callbacks dismiss.
			showNewDialog();
			ApiManager.getInstance(this).send(
					new ApiRequest<BaseDto>(this, "https://api.store.example/app/passport/validCode", BaseDto.class, 
							ApiData.GetCode.setParams(new GetCodeParams(phone1,"password")), 
							new OnResultListener<BaseDto>() {
						@Override
						public void onResult(BaseDto response) {
							dismissDialog();
							showToastSafe("验证码已发送至您的手机，请注意查收",3000);
						}
						@Override
						public void onResultError(String msg, int code) {
							dismissDialog();
							showToastSafe(msg, 2000);
							// Posting 10000 ends the countdown started below and re-enables the
							// label, so the user can retry immediately.
							countHandler.sendEmptyMessage(10000);
						}
			}));
			// The countdown starts as soon as the request is sent, not on success. The disabled
			// label blocks repeat taps and is also what onRestart checks to resume counting.
			tvGetCode.setEnabled(false);
			timeCount = 60;
			startCountThread();
			break;
		case R.id.user_regist_btn:
			// Re-checks that all fields are filled; if any is empty the tap is ignored without a
			// message.
			if(isBtnEnable()){
				String code = feCode.getText().toString().trim();
				String phone = fePhone.getText().toString().trim();
				if(phone.length() != 11){
					fePhone.setValidateResult(false, "输入的手机号必须为11位");
					return;
				}else if(code.length() != 6){
					feCode.setValidateResult(false, "请输入6位长度的验证码");
					return;
				}
				mChangePass = fePass.getText().toString().trim();
				// Measured on trimmed text, so " abc123 " counts as 6 characters and passes.
				if(mChangePass.length() < 6 || mChangePass.length() > 16){
					fePass.setValidateResult(false, "密码长度只能为6~16个字符");
					return;
				}
				if(!StringUtil.passInRules(mChangePass)){
					fePass.setValidateResult(false, "密码只能输入字母和数字");
					return;
				}
				// From here mChangePass holds the MD5enc.MD5_1 result, which is both sent and, on
				// success, stored in the cached user.
				mChangePass = MD5enc.MD5_1(mChangePass);
				showNewDialog();
				ApiManager.getInstance(this).send(
						new ApiRequest<BaseDto>(this, "https://api.store.example/app/passport/password", BaseDto.class, 
								ApiData.UserRegist.setParams(new RegistParams(phone, mChangePass, code)),  
								new OnResultListener<BaseDto>() {

							@Override
							public void onResult(BaseDto response) {
								dismissDialog();
								showToastSafe("修改成功", 2000);
								// With no stored user, nothing is saved locally.
								if(mResultBean1 != null){
									mResultBean1.password = mChangePass;
									LoginPreference.getInstance(ForgetPassActivity.this).updateUser(mResultBean1);
								}
								finish();
							}
							@Override
							public void onResultError(String msg, int code) {
								dismissDialog();
								showToastSafe(msg, 2000);
							}
						}));
			}
			break;
		}
	}

	/**
	 * Shared by the worker thread and countHandler on the main thread, hence volatile. isCountEnd
	 * stops the loop, and timeCount holds the seconds left.
	 */
	private volatile boolean isCountEnd = false;
	private volatile int timeCount = 60;
	private volatile Thread countThread;

	/**
	 * Each call replaces countThread, and a thread loops only while it is the current one, so an
	 * older thread exits at its next check. Each pass posts 10001 to show timeCount, sleeps one
	 * second and decrements. Starting from 60, the label shows 60 down to 1; at 0 the thread posts
	 * 10000 and exits.
	 */
	private void startCountThread(){
		countThread = new Thread(new Runnable(){
			public void run() {
				while(!isCountEnd && countThread == Thread.currentThread()){
					if(timeCount == 0){
						countHandler.sendEmptyMessage(10000);
						break;
					}else{
						countHandler.sendEmptyMessage(10001);
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if(countThread == Thread.currentThread()){
							timeCount--;
						}
					}
				}
			}
		});
		// Cleared only after the new thread is assigned, so a stop set earlier by onStop or by
		// message 10000 does not end the new loop at once.
		isCountEnd = false;
		countThread.start();
	}
	@SuppressLint("HandlerLeak")
	private Handler countHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10000:
				tvGetCode.setEnabled(true);
				isCountEnd = true;
				tvGetCode.setText("获取验证码");
				timeCount = 60;
				break;
			case 10001:
				tvGetCode.setText(timeCount+"秒后重新获取");
				break;
			}
		}
	};

	@Override
	protected void onRestart() {
		super.onRestart();
		// A disabled label means a countdown was running when the screen stopped. It resumes from
		// the current timeCount, not from 60.
		if(!tvGetCode.isEnabled()){
			startCountThread();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Ends the countdown loop while hidden; tvGetCode stays disabled, so onRestart can resume
		// it.
		isCountEnd = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		DMLog.i(TAG, "onPause");
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// Any view's window token identifies the whole window, so the keyboard closes whichever
		// field has focus.
		imm.hideSoftInputFromWindow(feCode.getWindowToken(), 0);
	}
}
