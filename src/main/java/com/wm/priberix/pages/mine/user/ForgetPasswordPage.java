/*
 * Drives a phone-plus-code password screen that runs in one of two modes chosen by mTitle: setting
 * a password or resetting a forgotten one. onPageInit fills the phone field and binds the stored
 * code state for the mode. It also wires three entry points: the code button, the image-code
 * dialog's confirm, and submit. Code requests go through getValidCode, whose error branch can open
 * the GraphCode dialog; the dialog's confirm calls getValidCode again with the typed image code.
 * Submit hashes the password and posts it with the phone and code, and success stores the account
 * and leaves the page.
 */
package com.wm.priberix.pages.mine.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.wm.priberix.R;
import com.priberix.setting.view.code.listener.OnCodeListener;
import com.priberix.setting.view.code.listener.OnSubmitListener;
import com.wm.priberix.business.code.ValidCodeManager;
import com.wm.priberix.business.code.ValidCodeState;
import com.wm.priberix.business.dto.BaseDto;
import com.wm.priberix.business.dto.BusinessTokenDto;
import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.business.http.HttpRequestManager;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.GetCodeParams;
import com.wm.priberix.business.http.param.RegistParams;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.ClickUtil;
import com.wm.priberix.business.util.HashUtil;
import com.wm.priberix.business.util.PasswordUtil;
import com.wm.priberix.business.util.StringUtil;
import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.views.common.CustomActionBar;
import com.wm.priberix.views.common.PwdChangeView;
import com.wm.priberix.views.dialog.GraphCode;

public class ForgetPasswordPage extends BasePage {

	private static final String TAG = "ForgetPasswordPage";

	private CustomActionBar mActionBar;
	private PwdChangeView pcv;
	/**
	 * Page title, compared by exact text against the two Chinese titles to pick the mode for every
	 * request and message. A title that matches neither skips the mode-specific setup, and the
	 * code button then does nothing.
	 */
	private String mTitle;

	public ForgetPasswordPage(Context context) {
		super(context);
	}

	@Override
	public View getActionBarView() {
		return mActionBar;
	}

	@Override
	public void onPageInit() {
		mActionBar.setTitle(mTitle);
		mActionBar.setBackListener(new  CustomActionBar.BackListener(){
			@Override
			public void back() {
				backward();
			}
		});

		pcv.setType(2, getNavigator());
		// Starts from the saved account, then prefers the logged-in user's phone when it is
		// non-empty, so a signed-in user sees their own number.
		String phone = UserManager.getInstance().getSavedAccount();
		if(UserManager.getInstance()!=null && UserManager.getInstance().getUserInfo()!=null
				&& !TextUtils.isEmpty(UserManager.getInstance().getUserInfo().phone)){
			phone = UserManager.getInstance().getUserInfo().phone;
		}
		// Each mode binds its own ValidCodeState with false here, whereas getValidCode rebinds
		// with true after a fresh code has been sent.
		if("设置密码".equals(mTitle)){
			pcv.etPhone.setText(phone);
			pcv.setCanUseVoiceValidCode(ValidCodeManager.getInstance().getSetPasswordState().canUseVoiceValidCode);
			pcv.codeView.bindData(ValidCodeManager.getInstance().getSetPasswordState(), false);
			pcv.etPhonePwd.setHint("设置密码");
		}else if("忘记密码".equals(mTitle)){
			pcv.etPhone.setText(phone);
			pcv.setCanUseVoiceValidCode(ValidCodeManager.getInstance().getPasswordState().canUseVoiceValidCode);
			pcv.codeView.bindData(ValidCodeManager.getInstance().getPasswordState(), false);
			pcv.etPhonePwd.setHint("设置新密码");
		}

		pcv.setOnCodeListener(new OnCodeListener() {
			@Override
			public void onCode(boolean useVoice) {
				// The first request sends an empty image code. If the server then asks for one,
				// onError in getValidCode opens the image-code dialog.
				if("设置密码".equals(mTitle))
					getValidCode(pcv.getPhoneNum(), "setPassword", "", useVoice);
				else if ("忘记密码".equals(mTitle))
					getValidCode(pcv.getPhoneNum(), "password", "", useVoice);
			}
		});

		pcv.setOnSubmitListener(new OnSubmitListener() {
			@Override
			public void onSubmit() {
				String apiUrl = null;
				if("设置密码".equals(mTitle))
					apiUrl = ApiEndpoints.passwordApis.setPassword;
				else if ("忘记密码".equals(mTitle))
					apiUrl = ApiEndpoints.passwordApis.forgetPassword;

				final String phoneNum = pcv.getPhoneNum();
				final String pwd = pcv.getPwd();

				// Only the password rule is checked locally; phone and code go to the server
				// unchecked, and its error text is shown if it rejects them.
				if (!PasswordUtil.isValid(pwd)) {
					showAlertToast(PasswordUtil.getRule());
					return;
				}

				String code = pcv.getCode();
				// Only the hash is sent. The plain pwd stays captured in the callback for
				// UserManager.setPassword after success.
				String hashedPwd = HashUtil.hashPassword(pwd);
				RegistParams params = new RegistParams(phoneNum, hashedPwd, code, app.getClientid());

				HttpRequestManager.getInstance().request(apiUrl, params.toJsonString(), BaseDto.class, new HttpCallback() {

					@Override
					public void onSuccess(Object result) {
						handleSuccess((BaseDto)result);
					}

					@Override
					public void onLoading() {
						showLoadingDialog();
					}

					public void handleSuccess(BaseDto dto) {
						dismissLoadingDialog();
						if("设置密码".equals(mTitle)){
							showSuccessToast("成功设置密码");
						}else if ("忘记密码".equals(mTitle)){
							showSuccessToast("成功重置密码");
						}

						// The response body is not read; reaching onSuccess is enough. The phone
						// is then stored as the saved account with type 1 before the page goes
						// back.
						UserManager.getInstance().saveAccountByType(phoneNum, 1);
						UserManager.getInstance().setPassword(pwd);
						backward();
					}
					@Override
					public void onError(int errorCode, String errorMsg) {
						dismissLoadingDialog();
						showAlertToast(errorMsg);
					}
				});
			}
		});

		pcv.btnSubmit.setText(getString(R.string.common_submit));


        // Created on each init and shared with getValidCode's callbacks, which dismiss it, clear
        // it, retitle it or show it; getValidCode therefore relies on onPageInit having run first.
        mGraphCode = new GraphCode(getContext());


		mGraphCode.setConfirmListener(new GraphCode.ConfirmListener2() {
			@Override
			public void onConfirm() {
				// Blank input is rejected with a toast and no request is sent. Otherwise the
				// trimmed text is sent again together with the dialog's voice flag.
				if (StringUtil.isEmpty(mGraphCode.getCodeInput().getText().toString().trim())) {
					showAlertToast("验证码不能为空");
					return;
				}
				if("设置密码".equals(mTitle))
					getValidCode(pcv.getPhoneNum(), "setPassword", mGraphCode.getCodeInput().getText().toString().trim(), mGraphCode.isVoiceValidate());
				else if ("忘记密码".equals(mTitle))
					getValidCode(pcv.getPhoneNum(), "password", mGraphCode.getCodeInput().getText().toString().trim(), mGraphCode.isVoiceValidate());
			}
		});

	}
	
	
    @Override
    public void onPageWillBeHidden() {
    	super.onPageWillBeHidden();
		ClickUtil.setSoftInputVisible(getContext(), pcv.etPhone, false);
    	
    }


	@Override
	public void onPageDestroy() {
		super.onPageDestroy();
	}

	private boolean isFirstCode = true;
	private GraphCode mGraphCode;


	/**
	 * Asks the server to send a code of the given type ("password" or "setPassword") to phoneNum,
	 * by text or by voice. imageCode is empty unless the image-code dialog supplied one. On
	 * success the mode's ValidCodeState is updated and saved; on failure the error code decides
	 * how the dialog is used.
	 */
	private void getValidCode(String phoneNum, final String type, String imageCode, final boolean useVoice){
		GetCodeParams params = new GetCodeParams(phoneNum, type, imageCode, useVoice);
		HttpRequestManager.getInstance().request(ApiEndpoints.ValidCodeUrls.validCodeUrl, params.toJsonString(), BusinessTokenDto.class, new HttpCallback() {

			@Override
			public void onSuccess(Object result) {
				handleSuccess((BusinessTokenDto)result);
			}

			@Override
			public void onLoading() {
				showLoadingDialog();
			}

			public void handleSuccess(BusinessTokenDto dto) {
				dismissLoadingDialog();
				if (null != mGraphCode) {
					mGraphCode.dismiss();
				}
				// type selects which shared state object to update; any other type updates
				// nothing.
				switch (type) {
				case "password":
					ValidCodeState validCodeState = ValidCodeManager.getInstance().getPasswordState();

					validCodeState.phone = pcv.getPhoneNumFormat();
					validCodeState.canUseVoiceValidCode = dto.voiceCodeCanUse;
					// Only a text-message request rebinds the code view with true; a voice request
					// leaves the view's current binding as it is.
					if(!useVoice)
						pcv.codeView.bindData(validCodeState, true);

					// Persists the state under its type, together with whether voice was used.
					ValidCodeManager.saveState(validCodeState.type, useVoice);
					pcv.setCanUseVoiceValidCode(dto.voiceCodeCanUse);
					ClickUtil.setSoftInputVisible(getContext(), pcv.etPhone, false);
					break;
				case "setPassword":
					ValidCodeState passwordSetupState = ValidCodeManager.getInstance().getSetPasswordState();
					
					passwordSetupState.phone = pcv.getPhoneNumFormat();
					passwordSetupState.canUseVoiceValidCode = dto.voiceCodeCanUse;
					if(!useVoice)
						pcv.codeView.bindData(passwordSetupState, true);

					ValidCodeManager.saveState(passwordSetupState.type, useVoice);
					pcv.setCanUseVoiceValidCode(dto.voiceCodeCanUse);
					break;
				default:
					break;
				}
			}
			@Override
			public void onError(int errorCode, String errorMsg) {

				dismissLoadingDialog();
				if (null != mGraphCode) {
					// Clears the image-code field on every failure, so a retry starts empty.
					mGraphCode.getCodeInput().setText("");
                }
				// the server asks for an image verification code
				if(100405 == errorCode){
					mGraphCode.showWithParams(pcv.getPhoneNum(), type, useVoice);
					mGraphCode.setTitle("请输入图片验证码");
					mGraphCode.setTitleColor(getColor(R.color.black_222));
					ClickUtil.showSoftInput(getContext(), mGraphCode.getCodeInput(), true);
				}else if(100403 == errorCode){
					mGraphCode.setTitle(errorMsg);
					mGraphCode.setTitleColor(getColor(R.color.red_2));
					showAlertToast(errorMsg);
				}else if(100404 == errorCode || 100402 == errorCode){
					mGraphCode.showWithParams(pcv.getPhoneNum(), type, useVoice);
					mGraphCode.setTitle(errorMsg);
					mGraphCode.setTitleColor(getColor(R.color.red_2));
					ClickUtil.showSoftInput(getContext(), mGraphCode.getCodeInput(), true);
				}else
					showAlertToast(errorMsg);
			}
		});
	}

}
