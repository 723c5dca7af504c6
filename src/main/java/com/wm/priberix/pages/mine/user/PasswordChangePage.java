/*
 * Lets a signed-in user change their password by entering the old one, a new one and a
 * confirmation. Three text watchers keep each field's tip and clear icon in step with its content
 * and recompute isBtnEnable. isBtnEnable enables the save button only when all three trimmed
 * fields are non-empty. onClickSave repeats that check, validates the new password against
 * PasswordUtil's rule and the confirmation, then hashes both passwords and posts them; success
 * stores the result and leaves the page. onClickForget opens ForgetPasswordPage in its
 * forgotten-password mode.
 */
package com.wm.priberix.pages.mine.user;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.BaseDto;
import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.business.http.HttpRequestManager;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.ChangePassParams;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.ClickUtil;
import com.wm.priberix.business.util.DensityUtil;
import com.wm.priberix.business.util.HashUtil;
import com.wm.priberix.business.util.LogUtils;
import com.wm.priberix.business.util.PasswordUtil;
import com.wm.priberix.business.util.StringUtil;
import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.views.GradientButton;
import com.wm.priberix.views.common.CustomActionBar;
import com.wm.priberix.views.common.PwdInputLineView;

public class PasswordChangePage extends BasePage{

	private static final String TAG = "PasswordChangePage";

	private CustomActionBar mActionBar;

	/**
	 * Tracks whether the new-password field shows plain text; it starts hidden and ivPwdShow flips
	 * it.
	 */
	private boolean pwdIsShow = false;
	private EditText etOld;
	private EditText etNew;
	private EditText etAnew;
	private GradientButton tvSave;

	private TextView tvOldPwdTips;
	private TextView tvNewPwdTips;
	private TextView tvConfirmPwdTips;
	private View ivOldPwdClear;
	private View ivNewPwdClear;
	private View ivConfirmPwdClear;
	private ImageView ivPwdShow;

	/**
	 * Filled in onClickSave. oldPass and newPass are overwritten with their hashes before the
	 * request, so any later read sees hashes.
	 */
	private String oldPass;
	private String newPass;
	private String againPass;

	private PwdInputLineView oldPwdInputLine;
	private PwdInputLineView newPwdInputLine;
	private PwdInputLineView confirmPwdInputLine;

	public PasswordChangePage(Context context) {
		super(context);
	}

	@Override
	public View getActionBarView() {
		return mActionBar;
	}

	@Override
	public void onPageInit(){
		super.onPageInit();
		mActionBar.setBackListener(new  CustomActionBar.BackListener(){
			@Override
			public void back() {
				backward();
			}

		});

		tvSave.setBold(true);
		//初始化 按钮状态
		etOld.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void afterTextChanged(Editable s) {
                // An empty field hides both the tip and the clear icon. A non-empty field always
                // shows the tip, but shows the clear icon only while the field has focus.
                if(s.toString().length() == 0){
                	tvOldPwdTips.setVisibility(View.GONE);
                	ivOldPwdClear.setVisibility(View.GONE);
                }else{
                	tvOldPwdTips.setVisibility(View.VISIBLE);
                	if(etOld.hasFocus())
                		ivOldPwdClear.setVisibility(View.VISIBLE);
                }
				isBtnEnable();
			}
		});
		etNew.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void afterTextChanged(Editable s) {
				if(s.toString().length() == 0){
					tvNewPwdTips.setVisibility(View.GONE);
					ivNewPwdClear.setVisibility(View.GONE);
				}else{
					tvNewPwdTips.setVisibility(View.VISIBLE);
					if(etNew.hasFocus())
						ivNewPwdClear.setVisibility(View.VISIBLE);
				}
				isBtnEnable();
			}
		});
		etAnew.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void afterTextChanged(Editable s) {
				if(s.toString().length() == 0){
					tvConfirmPwdTips.setVisibility(View.GONE);
					ivConfirmPwdClear.setVisibility(View.GONE);
				}else{
					tvConfirmPwdTips.setVisibility(View.VISIBLE);
					if(etAnew.hasFocus())
						ivConfirmPwdClear.setVisibility(View.VISIBLE);
				}
				isBtnEnable();
			}
		});

		ivPwdShow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pwdIsShow = !pwdIsShow;
				// Only etNew is toggled; the old-password and confirmation fields keep their own
				// transformation.
				if(pwdIsShow) {
					etNew.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					ivPwdShow.setImageResource(R.drawable.icon_pwd_show);
				} else {
					etNew.setTransformationMethod(PasswordTransformationMethod.getInstance());
					ivPwdShow.setImageResource(R.drawable.icon_pwd_noshow);
				}
				// Returns focus to the new-password field and puts the cursor at the end of its
				// text after the display mode changes.
				etNew.requestFocus();
				etNew.setFocusable(true);
				Selection.setSelection(etNew.getText(), etNew.getText().length());
			}
		});

		// Binds each input to its clear icon. The new and confirmation fields also get
		// PasswordUtil's hint together with a short prompt.
		oldPwdInputLine.bind(etOld, ivOldPwdClear);
		newPwdInputLine.bind(etNew, ivNewPwdClear);
		newPwdInputLine.setHints(PasswordUtil.getHint(), "输入新密码");
		confirmPwdInputLine.bind(etAnew, ivConfirmPwdClear);
		confirmPwdInputLine.setHints(PasswordUtil.getHint(), "再次输入新密码");
		
		
		
		ivOldPwdClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing fires the watcher, which hides the tip and icon and disables save.
				// Focus and the keyboard then return to the emptied field.
				etOld.setText("");
				etOld.requestFocus();
				DensityUtil.toggleSoftInput(getContext(), etOld, true);
			}
		});
		ivNewPwdClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etNew.setText("");
				etNew.requestFocus();
				DensityUtil.toggleSoftInput(getContext(), etNew, true);
			}
		});
		ivConfirmPwdClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etAnew.setText("");
				etAnew.requestFocus();
				DensityUtil.toggleSoftInput(getContext(), etAnew, true);
			}
		});
		
		// Sets the starting button state, since the watchers fire only when text changes.
		isBtnEnable();
	}

	@Override
	public void onPageWillBeHidden() {
		super.onPageWillBeHidden();
		ClickUtil.setSoftInputVisible(getContext(), etOld, false);
	}

	//判断是否可点击
	private boolean isBtnEnable(){
		boolean canSave = true;
		//如果旧密码为空
		if(StringUtil.isEmpty(etOld.getText().toString().trim())){
			canSave = false;
		}
		//如果新密码为空
		if(StringUtil.isEmpty(etNew.getText().toString().trim())){
			canSave = false;
		}
		//如果确认密码为空
		if(StringUtil.isEmpty(etAnew.getText().toString().trim())){
			canSave = false;
		}
		if(!canSave){
			tvSave.setEnabled(false);
		}else{
			tvSave.setEnabled(true);
		}
		return canSave;
	}


	//点击保存  动态检测
	private void onClickSave() {
		LogUtils.logError(TAG, "onClickSave");

		// Same gate as the button; the empty checks below repeat it on the already-trimmed values.
		if(isBtnEnable()){
			//请求服务
			oldPass = etOld.getText().toString().trim();
			newPass = etNew.getText().toString().trim();
			againPass = etAnew.getText().toString().trim();

			if (StringUtil.isEmpty(oldPass)) {
				showAlertToast("旧密码不能为空");
				return;
			}
			if (StringUtil.isEmpty(newPass)) {
				showAlertToast("新密码不能为空");
				return;
			}
			// The rule is checked before the confirmation, so a new password that breaks the rule
			// reports the rule even when the two entries differ.
			if (!PasswordUtil.isValid(newPass)) {
				showAlertToast(PasswordUtil.getRule());
				return;
			}
			if (StringUtil.isEmpty(againPass)) {
				showAlertToast("确认密码不能为空");
				return;
			}
			// The values are compared after trimming, so "abc " and "abc" count as matching, and
			// "abc" is what gets hashed.
			if (!newPass.equals(againPass)) {
				showAlertToast("新密码两次输入不一致");
				return;
			}

			// Both values are replaced by their hashes, so ChangePassParams carries only hashes.
			oldPass = HashUtil.hashPassword(oldPass);
			newPass = HashUtil.hashPassword(newPass);
			ChangePassParams params = new ChangePassParams(oldPass, newPass);
			HttpRequestManager.getInstance().request(ApiEndpoints.changePasswordApi.url, params.toJsonString(), BaseDto.class, new HttpCallback(){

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
					// At this point newPass holds the hash computed above, and that hash is the
					// value passed to savePassword.
					UserManager.getInstance().savePassword(newPass);
					backward();
				}
				@Override
				public void onError(int errorCode, String errorMsg) {
					dismissLoadingDialog();
					showAlertToast(errorMsg);
				}
			});
		}
	}

	public void onClickForget() {
		// The mTitle query value is the same text that ForgetPasswordPage compares against to
		// select its forgotten-password mode.
		getNavigator().forward("app://ForgetPasswordPage?mTitle=忘记密码");
	}

}
