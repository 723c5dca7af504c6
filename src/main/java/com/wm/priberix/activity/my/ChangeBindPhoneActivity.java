/*
 * Changes the phone number bound to the signed-in account in two steps. Requesting a code
 * validates an 11-character number, sends the code request and at once starts a 60-second
 * countdown thread that posts messages to countHandler, which relabels and finally re-enables the
 * code button. Confirming validates the number and a 6-character code, then sends the change
 * request. On success it writes the new number into the cached user object, the saved login
 * account and LoginPreference, broadcasts a settings refresh and closes.
 */
package com.wm.priberix.activity.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.material.widget.PaperButton;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.dto.BaseDto;
import com.wm.priberix.dto.LoginResultBean1;
import com.wm.priberix.preference.CachePreference;
import com.wm.priberix.preference.LoginPreference;
import com.wm.priberix.util.DMLog;
import com.wm.priberix.util.StringUtil;
import com.wm.priberix.util.http.ApiData;
import com.wm.priberix.util.http.ApiManager;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.OnResultListener;
import com.wm.priberix.util.http.param.ChangePhoneParams;
import com.wm.priberix.util.http.param.GetCodeParams;

/**
 *  修改绑定手机
 */
public class ChangeBindPhoneActivity extends BaseActivity {
	
	public static final String TAG = ChangeBindPhoneActivity.class.getSimpleName();
	
	private LoginResultBean1 mUserInfo;
	
	private EditText etAnumberEdit;  		    //输入区号
	private EditText etPnumberEdit;			    //输入手机号
	private EditText etCodeEdit;			    //验证码
	private TextView mCodeBtn;				    //获取验证码
	private PaperButton mConfirmBtn;			//确定按钮
	private TextView mPhoneNumber;
	
	public static void actionToBindPhoneAct(Context context) {
		Intent mIntent = new Intent(context,ChangeBindPhoneActivity.class);
		context.startActivity(mIntent);
	}
	
	@Override
	protected int getLayoutResource() {
		return R.layout.change_bind_phone_layout;
	}

	@Override
	protected void setToolbar(Toolbar toolbar) {
		toolbar.setTitle("更换绑定手机号");
		toolbar.setBackgroundResource(R.drawable.common_white_noround_bg);
		toolbar.setTitleTextColor(getResources().getColor(R.color.text_black_normal));
	}

	@Override
	protected void initData() {
		mUserInfo = app.getUserInfo();
	}

	@Override
	protected void initView() {
		etAnumberEdit = (EditText) findViewById(R.id.change_phone_arenumber);
		etPnumberEdit = (EditText) findViewById(R.id.change_phone_phonenumber);
		etCodeEdit = (EditText)findViewById(R.id.change_phone_code);
		mCodeBtn = (TextView) findViewById(R.id.change_phone_getcode);
		mConfirmBtn = (PaperButton) findViewById(R.id.change_phone_confirm);
		mPhoneNumber = (TextView)findViewById(R.id.change_phone_cur_phone);
		// Shows the bound number from the user info loaded in initData, or a no-number label when
		// it is empty.
		if(!StringUtil.isEmpty(mUserInfo.phone)){
			mPhoneNumber.setText("当前手机号:" + mUserInfo.phone);
		}else{
			mPhoneNumber.setText("暂无绑定手机号");
		}		
	}

	@Override
	protected void initListener() {
		mConfirmBtn.setOnClickListener(this);
		mCodeBtn.setOnClickListener(this);
		etCodeEdit.setOnKeyListener(null);
	}

	/**
	 * Shared between the UI thread and the countdown thread, hence volatile; setting isCountEnd
	 * stops the loop, and replacing countThread makes an older thread exit because it no longer
	 * equals countThread.
	 */
	private volatile boolean isCountEnd = false;	//验证码计时是否已到
	private volatile int timeCount = 60;
	private volatile Thread countThread;
	
	@SuppressLint("HandlerLeak")
	private Handler countHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Ends the countdown, either when the thread reaches zero or when a code request
				// fails: re-enables the button, stops the loop through isCountEnd and resets the
				// counter to 60 for the next run.
				case 10000: // countEnd
					mCodeBtn.setEnabled(true);
					mCodeBtn.setClickable(true);
					isCountEnd = true;
					mCodeBtn.setText("获取验证码");
					timeCount = 60;
					break;
				case 10001: // countChange
					// Reads timeCount when the message is handled, so the label shows the thread's
					// current value.
					mCodeBtn.setText(timeCount+"秒后重新获取");
					break;

				default:
					break;
			}
		};
	};
	

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.change_phone_getcode: {	//获取验证码
				String phone = etPnumberEdit.getText().toString();
				if(StringUtil.isEmpty(phone)){
					showToastSafe("请输输入新的绑定号码",2000);
					return;
				}else{
					// Only the length is checked here, not the characters; a 10- or 12-character
					// entry gets the length toast and no request.
					if(phone.length() == 11){
						showNewDialog();
						DMLog.i(TAG,"新手机号码: " + phone);
						ApiManager.getInstance(this).send(new ApiRequest<BaseDto>(this, "https://appapi.shop.example/app/passport/validCode", BaseDto.class,ApiData.GetCode.setParams(new GetCodeParams(phone, "phone")), new OnResultListener<BaseDto>() {
							@Override
							public void onResult(BaseDto response) {
								dismissDialog();
								showToastSafe("验证码已发送至您的手机，请注意查收", 3000);
							}
							@Override
							public void onResultError(String msg, int code) {
								dismissDialog();
								showToastSafe(msg, 2000);
								// A failed request ends the countdown at once so the user can
								// retry without waiting.
								countHandler.sendEmptyMessage(10000);
							}
						}));
						// The countdown starts right after sending, without waiting for the
						// server's reply.
						mCodeBtn.setEnabled(false);
						mCodeBtn.setClickable(false);
						timeCount = 60;
						isCountEnd = false;	
						countThread = new Thread(new Runnable() {
							@Override
							public void run() {
								while(!isCountEnd && countThread == Thread.currentThread()){
									// Starting from 60, each pass posts the current value, sleeps
									// about a second and decrements, so the label runs 60, 59, ...
									// 1; when the value reaches 0 the next pass posts 10000
									// instead.
									if(timeCount == 0){
										countHandler.sendEmptyMessage(10000);
										break;
									}
									countHandler.sendEmptyMessage(10001);
									try {
										Thread.sleep(1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									// Rechecked after the sleep so that onDestroy, the end message
									// or a newer thread stops this one before it decrements.
									if(isCountEnd || countThread != Thread.currentThread()){
										break;
									}
									timeCount--;
								}
							}
						});
						countThread.start();
					}else{
						showToastSafe("输入的手机号必须为11位",2000);
						return;
					}
				}
				break;
			}
			case R.id.change_phone_confirm: {		//确认
				final String phone = etPnumberEdit.getText().toString();
				String code = etCodeEdit.getText().toString();
				if(StringUtil.isEmpty(phone)){
					showToastSafe("请输输入新的绑定号码",2000);
					return;
				}else{
					if(phone.length() != 11){
						showToastSafe("输入的手机号必须为11位",2000);
						return;
					}
				}
				if(StringUtil.isEmpty(code)){
					showToastSafe("请输入验证码",2000);
					return;
				}else{
					if(code.length() != 6){
						showToastSafe("请输入长度为6位的验证码",2000);
						return;
					}
				}			
				showNewDialog();
				ApiManager.getInstance(this).send(new ApiRequest<BaseDto>(this, "https://appapi.shop.example/app/user/phone", BaseDto.class, ApiData.ChangeBindPhone.setParams(new ChangePhoneParams(phone,code)), new OnResultListener<BaseDto>() {
					@Override
					public void onResult(BaseDto response) {
						dismissDialog();
						showToastSafe("修改成功", 2000);
						// The local copies are updated only when user info was loaded; the
						// activity finishes either way.
						if(mUserInfo != null){
							mUserInfo.phone = phone;
							CachePreference.getInstance(ctx).saveUserLoginAcount(phone);
							LoginPreference.getInstance(ChangeBindPhoneActivity.this).updateUser(mUserInfo);
							sendBroadcast(new Intent("com.wm.priberix.ACTION_UPDATE_SETTING_INFO"));
						}
						finish();
					}
					@Override
					public void onResultError(String msg, int code) {
						dismissDialog();
						showToastSafe(msg,2000);
					}
				}));
				break;
			}
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown thread at its next check instead of letting it keep posting to a
		// finished screen.
		isCountEnd = true;
	}

	@Override
	protected void refreshData(int flag) {
		
	}
}
