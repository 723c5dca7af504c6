/*
 * Runs the sign-up screen. On start it fetches the user-agreement URL. While the user types, it
 * greys or whitens the register button text depending on whether phone, code and password are
 * filled and the agreement box is ticked. A get-code tap sends an SMS-code request and starts a
 * 60-second countdown: a background thread posts what-codes 10001 (tick) and 10000 (reset) to a
 * main-thread Handler, sharing the volatile count and stop flag. A register tap validates the
 * input, MD5-hashes the password and posts the registration; on success it saves the user, reloads
 * the cart, sends three broadcasts and closes.
 */
package com.wm.priberix.activity.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.material.widget.FloatingEditText;
import com.material.widget.PaperButton;
import com.umeng.analytics.MobclickAgent;
import com.wm.priberix.R;
import com.wm.priberix.activity.mainpage.CommonWebViewActivity;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.dto.BaseDto;
import com.wm.priberix.dto.LoginResultBean2;
import com.wm.priberix.dto.UserProtocelBean;
import com.wm.priberix.manager.CartManager;
import com.wm.priberix.preference.CachePreference;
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

public class UserRegistActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{
	
	private static final String TAG = UserRegistActivity.class.getSimpleName();
	private LinearLayout llBackLayout;
	private FloatingEditText fePhone,feCode,fePass;
	private PaperButton pbRegist;  //注册按钮
	private CheckBox cbCheck;
	private TextView tvGetCode;
	private ImageView ivDelPass,ivDelPhone;
	private TextView tvProtocel;
	private TextView tvProContent;
	private ImageView ivBackImg;
	private LinearLayout llProtocLayout;
	
	/**
	 * Starts true, so the button state counts the agreement as accepted until onCheckedChanged
	 * reports otherwise.
	 */
	private boolean isCheck = true;
	
	/**
	 * Shared by the countdown thread, which stops looping once this is true, and by the handler
	 * and onDestroy, which set it.
	 */
	private volatile boolean isCountEnd = false;
	/**
	 * Seconds left; decremented by the worker thread and read or reset to 60 on the main thread,
	 * hence volatile.
	 */
	private volatile int timeCount = 60;
	/**
	 * Holds the current countdown thread; an older thread sees it no longer matches itself and
	 * leaves its loop without decrementing.
	 */
	private volatile Thread countThread;
	private String mProtoUrl;
	
	public static void actionToUserRegistAct(Context context){
		Intent intent = new Intent(context,UserRegistActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected int getLayoutResource() {
		return R.layout.user_regist_layout;
	}
	
	@Override
	protected void setToolbar(Toolbar toolbar) {
	}

	@Override
	protected void initData() {
		// The flag argument is ignored by refreshData; the only effect is the agreement-URL
		// request.
		refreshData(0);
	}

	@Override
	protected void initView() {
		llBackLayout = (LinearLayout) findViewById(R.id.top_back_layout);
		fePhone = (FloatingEditText) findViewById(R.id.regist_phone_edit);
		feCode = (FloatingEditText) findViewById(R.id.regist_code_edit);
		fePass = (FloatingEditText) findViewById(R.id.regist_pass_edt);
		pbRegist = (PaperButton) findViewById(R.id.user_regist_btn);
		cbCheck = (CheckBox) findViewById(R.id.user_protocol_check);
		tvGetCode = (TextView) findViewById(R.id.regist_get_code);
		ivDelPass = (ImageView) findViewById(R.id.regist_del_pass);
		ivDelPhone = (ImageView) findViewById(R.id.regist_phone_clear);
		tvProtocel = (TextView) findViewById(R.id.user_protocel);
		tvProContent = (TextView) findViewById(R.id.user_protocel_content);
		
		llProtocLayout = (LinearLayout) findViewById(R.id.user_protocel_content_layout);
		
		ivBackImg = (ImageView) findViewById(R.id.top_back_img);
		
		tvProContent.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
	}

	@Override
	protected void initListener() {
		llBackLayout.setOnClickListener(this);
		pbRegist.setOnClickListener(this);
		tvGetCode.setOnClickListener(this);
		cbCheck.setOnCheckedChangeListener(this);
		ivDelPass.setOnClickListener(this);
		ivDelPhone.setOnClickListener(this);
		tvProContent.setOnClickListener(this);
		ivBackImg.setOnClickListener(this);
		llProtocLayout.setOnClickListener(this);
		
		// Each watcher is keyed by an id that selects which clear icon to toggle; the code field's
		// id matches no case, so its watcher only recomputes the button state.
		fePass.addTextChangedListener(new TextChangeWatcher(this,R.id.regist_pass_edt));
		fePhone.addTextChangedListener(new TextChangeWatcher(this,R.id.regist_phone_clear));
		feCode.addTextChangedListener(new TextChangeWatcher(this,R.id.regist_code_edit));
	}

	@Override
	protected void refreshData(int flag) {
		ApiManager.getInstance(this).send(new ApiRequest<UserProtocelBean>(this, "https://appapi.shop.example/app/user/protocol", UserProtocelBean.class, null, new OnResultListener<UserProtocelBean>() {
			@Override
			public void onResult(UserProtocelBean response) {
				if(response != null){
					DMLog.i(TAG,"获取用户协议成功");
					// A null response leaves mProtoUrl unchanged, so a later agreement tap may
					// pass null to the web view screen.
					mProtoUrl = response.protocolUrl;
				}
			}
			@Override
			public void onResultError(String msg, int code) {
				DMLog.e(TAG,msg);
			}
		}));
	}

	class TextChangeWatcher implements TextWatcher{
		private final Context context;
		private final int id;
		public TextChangeWatcher(Context context,int id) {
			this.context = context;
			this.id = id;
		}
		@Override
		public void afterTextChanged(Editable s) {}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			// Trimming means input of only spaces counts as empty and hides the clear icon.
			String str = s.toString().trim();
			if(str != null && !"".equalsIgnoreCase(str)){
				switch(id){
				case R.id.regist_pass_edt:
					ivDelPass.setVisibility(View.VISIBLE);
					break;
				case R.id.regist_phone_clear:
					ivDelPhone.setVisibility(View.VISIBLE);
					break;
				}
			}else{
				switch(id){
				case R.id.regist_pass_edt:
					ivDelPass.setVisibility(View.GONE);
					break;
				case R.id.regist_phone_clear:
					ivDelPhone.setVisibility(View.GONE);
					break;
				}
			}
			isBtnEnable();
		}
	}
	
	/**
	 * Only recolours the button text (white when ready, white_tra otherwise) and returns the
	 * result; the click handler relies on the return value rather than on any disabled state.
	 */
	private boolean isBtnEnable(){
		String mess1 = fePhone.getText().toString().trim();
		String mess2 = feCode.getText().toString().trim();
		String mess3 = fePass.getText().toString().trim();
		boolean isEnable = false;
		if(!StringUtil.isEmpty(mess1) && !StringUtil.isEmpty(mess2) && !StringUtil.isEmpty(mess3) && isCheck){
			isEnable = true;
			pbRegist.setTextColor(ctx.getResources().getColor(R.color.white));
		}else{
			isEnable = false;
			pbRegist.setTextColor(ctx.getResources().getColor(R.color.white_tra));
		}
		return isEnable;
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_back_layout:
		case R.id.top_back_img:
			finish();
			break;
		case R.id.regist_phone_clear:
			fePhone.setText("");
			break;
		case R.id.regist_get_code:
			final String phone1 = fePhone.getText().toString().trim();
			// Both checks report through the field's own error display and skip the request; e.g.
			// "1380013800" (10 digits) fails the length check.
			if(StringUtil.isEmpty(phone1)){
				fePhone.setValidateResult(false, "手机号不能为空");
				break;
			}
			
			if(phone1.length() != 11){
				fePhone.setValidateResult(false, "输入的手机号必须为11位");
				break;
			}
			
			showNewDialog();
			ApiManager.getInstance(this).send(new ApiRequest<BaseDto>(this, "https://appapi.shop.example/app/passport/validCode", BaseDto.class, ApiData.GetCode.setParams(new GetCodeParams(phone1,"register")), new OnResultListener<BaseDto>() {
				@Override
				public void onResult(BaseDto response) {
					dismissDialog();
					showToastSafe("验证码已发送至您的手机，请注意查收",3000);
				}
				@Override
				public void onResultError(String msg, int code) {
					dismissDialog();
					showToastSafe(msg, 2000);
					// Message 10000 re-enables the button, sets isCountEnd and restores the label,
					// so a failed request ends the countdown the click already started.
					countHandler.sendEmptyMessage(10000); //重置控件状态
				}
			}));
			// The countdown starts right after the request is queued, not when it succeeds, and
			// disabling the label blocks repeat taps until a reset.
			tvGetCode.setEnabled(false);
			timeCount = 60;
			isCountEnd = false;
			countThread = new Thread(new Runnable() {
				@Override
				public void run() {
					// Each pass posts one message and sleeps a second: with timeCount at 60 the
					// label shows 60, then 59 and so on, and when it reaches 0 a reset message is
					// posted instead and the loop ends.
					while(!isCountEnd && countThread == Thread.currentThread()){
						if(timeCount == 0){
							countHandler.sendEmptyMessage(10000);
							break;
						}else{
							countHandler.sendEmptyMessage(10001);
						}
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// Re-checked after the sleep because a newer thread may have replaced this
						// one during it; only the current thread may decrement.
						if(countThread == Thread.currentThread()){
							timeCount = timeCount - 1;
						}
					}
				}
			});
			countThread.start();
			break;
		case R.id.regist_del_pass:
			fePass.setText("");
			break;
		case R.id.user_regist_btn:
			// The rules are checked in order and the first failure stops the tap: phone 11
			// characters, code 6, password 6 to 16, then StringUtil.passInRules. "abc12" fails on
			// length before the rules check runs.
			if(isBtnEnable()){
				
				final String code = feCode.getText().toString().trim();
				final String phone = fePhone.getText().toString().trim();
				String pass = fePass.getText().toString().trim();
				
				if(phone.length() != 11){
					fePhone.setValidateResult(false, "输入的手机号必须为11位");
					break;
				}
				
				if(code.length() != 6){
					feCode.setValidateResult(false, "请输入6位长度的验证码");
					break;
				}
				if(pass.length() < 6 || pass.length() > 16){
					fePass.setValidateResult(false, "密码长度只能为6~16个字符");
					break;
				}
				if(!StringUtil.passInRules(pass)){
					fePass.setValidateResult(false, "密码只能输入字母和数字");
					break;
				}
				if(!isCheck){
					showToastSafe("请阅读并勾选用户协议", 2000);
					break;
				}
				
				// Only the MD5 form of the password goes into RegistParams; the plain value is not
				// sent or logged.
				pass = MD5enc.MD5_1(pass);
				
				DMLog.i(TAG,"MD5后的密码已生成");
				
				showNewDialog();
				ApiManager.getInstance(this).send(new ApiRequest<LoginResultBean2>(this, "https://appapi.shop.example/app/passport/register",LoginResultBean2.class,ApiData.UserRegist.setParams(new RegistParams(phone,pass,code)), new OnResultListener<LoginResultBean2>() {
					@Override
					public void onResult(LoginResultBean2 response) {
						dismissDialog();
						// A response without webUser is treated as no result: the dialog closes
						// but nothing is saved and the screen stays open.
						if(response != null && response.webUser != null){
							Log.i(TAG, "onResult");
							showToastSafe("注册成功", 2000);
							
							// 获取到新用户loginId,如果本地有临时地址并且地址用户id与loginId不相等,则清空地址数据
							if(app.mAddr != null && app.mAddr.userId != null && response.webUser.loginId != null && !app.mAddr.userId.equals(response.webUser.loginId)){
								DMLog.e(TAG,"临时地址保存的用户id与当前登录的用户id不比配");
								app.mAddr.addressId = null;
								app.mAddr.name = null;
								app.mAddr.phone = null;
								app.mAddr.consigneeAddress = null;
							}
							
							// The user is stored before the cart fetch and broadcasts, so anything
							// they trigger runs after the new login is saved.
							CachePreference.getInstance(ctx).saveUserLoginAcount(phone); // 保存用户输入账号
							MobclickAgent.onEvent(UserRegistActivity.this, "regist_success"); // 注册成功
							LoginPreference.getInstance(UserRegistActivity.this).updateUser(response.webUser);
							// 注册成功后,获取购物车
							CartManager manager = CartManager.getInstance(ctx);
							manager.getCart();
							sendBroadcast(new Intent("com.wm.priberix.ACTION_UPDTE_USER_LOGIN_STATE"));
							sendBroadcast(new Intent("com.wm.priberix.ACTION_UPDATE_SETTING_INFO"));
							sendBroadcast(new Intent("com.wm.priberix.ACTION_UPDATE_ADDRESS_LIST_EDIT"));
							UserRegistActivity.this.finish();
						}
					}
					@Override
					public void onResultError(String msg, int code) {
						dismissDialog();
						showToastSafe(msg, 2000);
					}
				}));
			}
			break;
		case R.id.user_protocel:
		case R.id.user_protocel_content:
		case R.id.user_protocel_content_layout:
			// The third argument is passed straight to CommonWebViewActivity, and mProtoUrl may
			// still be null if the fetch has not finished.
			CommonWebViewActivity.actionToHomePageAct(this, mProtoUrl,"用户协议",3);
			break;
		}
	}
	
	@SuppressLint("HandlerLeak")
	private final Handler countHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 10001:
				tvGetCode.setText(timeCount+"秒后重新获取");
				break;
			case 10000:
				tvGetCode.setEnabled(true);
				isCountEnd = true;
				tvGetCode.setText("获取验证码");
				timeCount = 60;
				break;
			}
		}
	};

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Re-evaluating right away updates the button colour as soon as the agreement box changes,
		// with no need to wait for typing.
		isCheck = isChecked;
		isBtnEnable();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		DMLog.i(TAG,"onPause");
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
		// Any view attached to the window gives a usable token; the code field is used to close
		// the keyboard when the screen loses focus.
		imm.hideSoftInputFromWindow(feCode.getWindowToken(), 0);
	}
	
	@Override
	protected void onDestroy() {
		// Setting the flag makes the countdown thread exit after its current sleep, and clearing
		// queued messages keeps the handler from updating views after destruction.
		isCountEnd = true;
		countHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
