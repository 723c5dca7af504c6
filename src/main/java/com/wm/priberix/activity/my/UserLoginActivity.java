/*
 * Shows a login form for phone number and password, pre-filled from a cached account, and submits
 * it through ApiManager. Static launchers open the screen with a bottom slide-in and may pass an
 * entry type, which initData reads into mIntType. Text watchers and isBtnEnable keep the clear
 * control and the login button colour in step with the fields. A login click calls checkUserLogin,
 * which sends one password transform and, on error code 4 or 7, retries once with a second. On
 * success it stores the user, clears a mismatched temporary address, broadcasts state changes and
 * refreshes the cart, then JumpSpeclTo routes by mIntType and closes the screen.
 */
package com.wm.priberix.activity.my;

import android.content.Context;
import android.content.Intent;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MenuItem;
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
import com.wm.priberix.dto.LoginResultBean2;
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
import com.wm.priberix.util.http.param.LoginParams;
import com.zcw.togglebutton.ToggleButton;

/**
 * 用户登录界面
 */
public class UserLoginActivity extends BaseActivity implements View.OnClickListener , ToggleButton.OnToggleChanged{
	
	private static final String TAG = UserLoginActivity.class.getSimpleName();
	
	private FloatingEditText ftPhone ,ftPass ;
	private PaperButton pbLogin ,pbRegist ;
	private TextView tvForgetPass;
	private LinearLayout llBackLayout;
	private ImageView ivBackImg;
	private RelativeLayout rlClearLayout;
	private ToggleButton tbButton ;//密码是否明文显示
	
	/**
	 * Trimmed field values captured on the login click; checkUserLogin receives them as parameters
	 * rather than reading these fields.
	 */
	private String phone, pass ;
	
	/**
	 * Intent extra key for the entry type, whose values are listed in LoginInType; a missing extra
	 * reads as 0.
	 */
	public static final String IN_TYPE_STRING = "IN_TYPE_STRING";
	public int mIntType ;
	
	public static final int LOGIN_RESULT_SUCCESS = 100; //登录界面返回成功结果码
	public static final int LOGIN_RESULT_FAIL = 101; //登录界面返回失败结果码
	
	@Override
	protected int getLayoutResource() {
		return R.layout.user_login_layout;
	}
	
	@Override
	protected void setToolbar(Toolbar toolbar) {
	}
	
	/**
	 * Plain launch with no entry type, so mIntType becomes 0 and a successful login only closes
	 * the screen.
	 */
	public static void actionToUserLoginAct(Context mContext){
		Intent mIntent = new Intent(mContext, UserLoginActivity.class);
		mContext.startActivity(mIntent);
	}
	
	/**
	 * 底部动画跳转到登陆界面
	 */
	public static void animtionToLogin(BaseActivity context){
		Intent mIntent = new Intent(context, UserLoginActivity.class);
		context.startActivity(mIntent);
		context.overridePendingTransition(R.anim.activity_anim_bottom_in, 0); 
	}
	
	/**
	 * 底部动画跳转到登陆界面，需要传入状态类型
	 * @param context
	 * @param type
	 */
	public static void animtionToLogin(BaseActivity context, int type){
		Intent mIntent = new Intent(context, UserLoginActivity.class);
		mIntent.putExtra(UserLoginActivity.IN_TYPE_STRING, type);
		context.startActivity(mIntent);
		context.overridePendingTransition(R.anim.activity_anim_bottom_in, 0); 
	}
	
	/**
	 * 底部动画跳转到登陆界面，需要返回结果
	 * @param context
	 * @param type
	 * @param requestCode
	 */
	public static void animtionToLoginForResult(BaseActivity context, int type, int requestCode){
		Intent intent = new Intent(context, UserLoginActivity.class);
		intent.putExtra(IN_TYPE_STRING, type);
		// The caller gets LOGIN_RESULT_SUCCESS back only for ADD_FAV_IN_TYPE and H5_IN_TYPE;
		// JumpSpeclTo sets no result code for any other type.
		context.startActivityForResult(intent, requestCode);
		context.overridePendingTransition(R.anim.activity_anim_bottom_in, 0); 
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	protected void initData() {
		mIntent = getIntent();
		if(mIntent != null){
			// Defaults to 0 when no type was passed, which JumpSpeclTo treats as having no special
			// destination.
			mIntType = mIntent.getIntExtra(UserLoginActivity.IN_TYPE_STRING, 0);
			DMLog.d(TAG, "进入登录界面类型: " + mIntType);
		}
	}

	@Override
	protected void initView() {
		llBackLayout = (LinearLayout)findViewById(R.id.top_back_layout);
		ftPhone = (FloatingEditText)findViewById(R.id.login_phone_edit) ;
		ftPass = (FloatingEditText)findViewById(R.id.login_pass_edit);
		pbLogin = (PaperButton)findViewById(R.id.user_login_btn);
		pbRegist = (PaperButton)findViewById(R.id.user_regist_btn);
		rlClearLayout = (RelativeLayout)findViewById(R.id.user_phone_clear) ;  //清空手机号码布局
		tbButton = (ToggleButton)findViewById(R.id.user_pass_isshow) ; //显示明文密码按钮
		tvForgetPass = (TextView)findViewById(R.id.user_forgetpass_txt); //忘记密码
		ivBackImg = (ImageView)findViewById(R.id.top_back_img);
		
		// Pre-fills the phone field with the account saved by the last successful login, puts the
		// cursor at its end and shows the clear control directly rather than waiting on the text
		// watcher.
		String cacheAcount = CachePreference.getInstance(ctx).getCacheUserAcount();
		if(!StringUtil.isEmpty(cacheAcount)){
			ftPhone.setText(cacheAcount);
			ftPhone.setSelection(ftPhone.getText().toString().length());
			rlClearLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void initListener() {
		llBackLayout.setOnClickListener(this);
		pbLogin.setOnClickListener(this);
		pbRegist.setOnClickListener(this);
		tvForgetPass.setOnClickListener(this); 
		ivBackImg.setOnClickListener(this); 
		tbButton.setOnToggleChanged(this);
		rlClearLayout.setOnClickListener(this);
		
		ftPhone.addTextChangedListener(new TextChangeWatcher(this, R.id.login_phone_edit));
		ftPass.addTextChangedListener(new TextChangeWatcher(this, R.id.login_pass_edit));
	}
	
	/**
	 * One watcher class serves both fields, told apart by resId: only the phone field toggles the
	 * clear control, while every change in either field re-checks the login button colour.
	 */
	class TextChangeWatcher implements TextWatcher{
        private final Context context;
        private final int resId;
        
        public TextChangeWatcher(Context context, int resId){
        	this.context = context ;
        	this.resId = resId ;
        }
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Trimmed, so a field holding only spaces counts as empty and hides the clear control.
			String str = s.toString().trim();
			
			switch(resId){
			case R.id.login_phone_edit:
				if(str != null && !"".equalsIgnoreCase(str)){
					rlClearLayout.setVisibility(View.VISIBLE);
				}else{
					rlClearLayout.setVisibility(View.GONE);
				}
				break;
				default:
					break;
			}
			
			isBtnEnable();
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	}

	/**
	 * Returns true only when both trimmed fields are non-empty, and colours the login button white
	 * or the translucent white_tra to match. The button stays clickable either way, so onClick
	 * calls this method again as the actual guard before logging in.
	 */
	private boolean isBtnEnable(){
		String mess1 = ftPhone.getText().toString().trim();
		String mess2 = ftPass.getText().toString().trim();
		
		if(!StringUtil.isEmpty(mess1) && !StringUtil.isEmpty(mess2)){
			pbLogin.setTextColor(ctx.getResources().getColor(R.color.white));
			return true;
		}else{
			pbLogin.setTextColor(ctx.getResources().getColor(R.color.white_tra));
		}
		return false;
	}

	@Override
	protected void refreshData(int flag) {
		
	}

	@Override
	public void onToggle(boolean on) {
		if(on){
			ftPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());  
		}else{
			ftPass.setTransformationMethod(PasswordTransformationMethod.getInstance()) ;
		}
		// Changing the transformation method can move the cursor, so it is put back at the end of
		// the password text.
		CharSequence pasText = ftPass.getText();  
        if (pasText instanceof Spannable) {  
        	Spannable spanText = (Spannable)pasText;  
            Selection.setSelection(spanText, pasText.length());  
        } 
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch(v.getId()){
		case R.id.top_back_layout://返回
		// Both back views close the screen with the same bottom slide-out animation.
		case R.id.top_back_img:
			finish();
			overridePendingTransition(0, R.anim.activity_anim_bottom_out); 
			break;
		case R.id.user_regist_btn: //注册按钮
			UserRegistActivity.actionToUserRegistAct(this);
			// Finishes so the register screen replaces the login screen instead of stacking over
			// it.
			finish();
			break;
		case R.id.user_phone_clear: //清空手机号码
			// Clearing the text fires the watcher, which hides this clear control again and dims
			// the login button.
			ftPhone.setText("");
			break;
		case R.id.user_login_btn://登录按钮

			phone = ftPhone.getText().toString().trim();
			pass = ftPass.getText().toString().trim();

			if(isBtnEnable()){
				checkUserLogin(phone, pass, 1);
			}
			break;
		case R.id.user_forgetpass_txt:
			ForgetPassActivity.actionToChangePassAct(this);
			break;
		}
	}
	
	/**
	 * 登录验证接口<br/>
	 * @param phone <用户手机号码>
	 * @param pass <用户登录密码>
	 */
	private void checkUserLogin(final String phone, final String pass, final int times){
		// times selects the password transform: 1 uses MD5_1 and opens the progress dialog, while
		// 2 uses MD5_2 and keeps the dialog that the first attempt opened.
		String newPass = null ;
		
		switch(times){
		case 1: //启用第一次MD5加密方式
			newPass = MD5enc.MD5_1(pass);
			showNewDialog();
			break;
		case 2: //启用第二次MD5加密方式
			newPass = MD5enc.MD5_2(pass);
			break;
		}
		
		// Raised for the duration of the request and lowered again in both callbacks.
		app.isLoginProcessing = true;

		String url = "https://appapi.priberix.com/app/passport/login";
		ApiManager.getInstance(this).send(new ApiRequest<LoginResultBean2>(this, url, 
				LoginResultBean2.class, 
					ApiData.UserLogin.setParams(new LoginParams(phone, newPass, app.clientid)), 
						new OnResultListener<LoginResultBean2>() {
			@Override
			public void onResult(LoginResultBean2 response) {
				app.isLoginProcessing = false;
				dismissDialog();
				DMLog.e(TAG, "第" + times + "次验证成功");
				showToastSafe("登录成功", 2000);
				// With a null webUser the dialog is closed and the toast shown, but nothing is
				// stored and the screen stays open.
				if(null != response.webUser){
					//登录用户对象
					response.webUser.password = pass ;//保存当前登录的密码
					LoginPreference.getInstance(ctx).updateUser(response.webUser);
					//判断临时地址保存的用户id是否与当前登录的一致，若改变，需要将临时地址设置为空
					if(app.mAddr != null && app.mAddr.userId != null && 
							response.webUser.loginId != null &&
							!app.mAddr.userId.equals(response.webUser.loginId)){
						DMLog.e(TAG, "临时地址保存的用户id与当前登录的用户id不比配");
						//把本地临时地址清空，让其需要重新匹配
						app.mAddr.addressId = null ;
						app.mAddr.name = null ;
						app.mAddr.phone = null ;
						app.mAddr.consigneeAddress = null ;
					}
					//保存当前登录的有于提示智能密码提示
					CachePreference.getInstance(ctx).saveUserLoginAcount(phone);
					
					// Tells other components that login state, settings info and the address list
					// may have changed, then reloads the cart for the new user.
					sendBroadcast(new Intent("com.wm.priberix.ACTION_UPDTE_USER_LOGIN_STATE"));
					sendBroadcast(new Intent("com.wm.priberix.ACTION_UPDATE_SETTING_INFO"));
					sendBroadcast(new Intent("com.wm.priberix.ACTION_UPDATE_ADDRESS_LIST_EDIT"));
					CartManager.getInstance(ctx).getCart();
					//根据不同的入口状态跳转业务界面
					JumpSpeclTo(mIntType);
				}
			}

			@Override
			public void onResultError(String msg, int code) {
				app.isLoginProcessing = false;
				DMLog.d(TAG, "msg: " + msg + " code: " + code);
				// A first attempt failing with code 4 or 7 retries once with times 2, and the
				// dialog stays up across the retry. Any other code, or any failure of the second
				// attempt, shows the server message and closes the dialog.
				if((code == 4 || code == 7) && times == 1){//第一次验证密码出现异常，直接进行第二次验证
					DMLog.e(TAG, "第一次验证出现<用户名或密码错误>，进行第二次验证>>");
					checkUserLogin(phone, pass, 2);
				}else{
					showToastSafe(msg, 2000);
					dismissDialog();
				}
			}
		}));
	}
	
	/**
	 * For example, type 2 sets LOGIN_RESULT_SUCCESS and finishes, type 1 opens the personal center
	 * first, and 0 or any unlisted value just finishes. Every path ends with the bottom slide-out
	 * animation.
	 */
	private void JumpSpeclTo(int type){
		switch(type){
		case UserLoginActivity.LoginInType.SETTTING_IN_TYPE://个人中心跳转
			PersonalCenterActivity.actionToSettingAct(ctx);
			break;
		case UserLoginActivity.LoginInType.ADD_FAV_IN_TYPE:
			setResult(UserLoginActivity.LOGIN_RESULT_SUCCESS);
			break;
		case UserLoginActivity.LoginInType.H5_IN_TYPE:
			setResult(UserLoginActivity.LOGIN_RESULT_SUCCESS);
			break;
		}
		finish();
		overridePendingTransition(0, R.anim.activity_anim_bottom_out); 
	}

	@Override
	protected void onPause() {
		super.onPause();
		DMLog.i(TAG, "onPause");
		// Hides the soft keyboard whenever the screen leaves the foreground. The phone field's
		// window token covers the whole window, so this works whichever field had focus.
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(ftPhone.getWindowToken(), 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Entry types passed under IN_TYPE_STRING and matched by JumpSpeclTo.
	 */
	public interface LoginInType{
		//设置界面入口类型
		int SETTTING_IN_TYPE = 1 ;
		//添加收藏入口类型
		int ADD_FAV_IN_TYPE = 2 ;
		//H5入口类型
		int H5_IN_TYPE = 3;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar home button closes the screen the same way as the back views.
		if (item.getItemId() == android.R.id.home) {
			finish();
			overridePendingTransition(0, R.anim.activity_anim_bottom_out); 
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true marks the back key as handled here, closing the screen with the same
		// slide-out animation as the other close paths.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, R.anim.activity_anim_bottom_out); 
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
