/*
 * Drives a six-key numeric keypad page that sets, resets or changes the payment password, using a
 * `state` field that `updateState` reads after each key press. Set and reset start by asking for a
 * new password. Change first checks the current pay password with the server. A new password is
 * first offered to the user for re-entry if it is too simple. It is then checked against the login
 * password, entered a second time and compared. The finish button becomes active only when both
 * entries match. Every request goes to `Api.URLS.URL_PAY` with values passed through
 * `MD5enc.MD5_2`. The page closes when an `AccountSecurityBackEvent` reaches `onEventMainThread`.
 */
package com.priberix.setting.pages;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.module.UserManagerRunService;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.http.ApiClientRequestParams;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.MD5enc;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.setting.R;
import com.priberix.setting.event.AccountSecurityBackEvent;
import com.wm.priberix.pages.pay.ChangePayPasswordParams;
import com.wm.priberix.pages.pay.CheckPayPasswordParams;
import com.wm.priberix.pages.pay.SetPayPasswordParams;
import com.wm.priberix.pages.pay.VerifyLoginPasswordParams;
import com.priberix.setting.utils.CheckPasswordUtil;
import com.priberix.setting.view.code.PasswordDisplayView;
import com.priberix.ui.dialog.CommonDialog;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class DMPaySetPasswordPage extends BasePage implements View.OnClickListener {
	private static final String TAG = "DMPaySetPasswordPage";

	/**
	 * The four steps `updateState` and `updateTitle` switch on. `STATE_CONFIRM_PASSWORD` is set
	 * inside `updateState` and handled in the same call, so the user never types in it.
	 */
	private static final int STATE_SETUP_FIRST_PASSWORD = 0;
	private static final int STATE_SETUP_SECOND_PASSWORD = 1;
	private static final int STATE_CONFIRM_PASSWORD = 2;
	private static final int STATE_CONFIRM_PAY_PASSWORD = 3;

	public DMPaySetPasswordPage(Context context) {
		super(context);
	}

	private CustomActionBar mActionBar;
	private PasswordDisplayView passwordView;
	private View inputParentView;
	private TextView titleView;
	private TextView tvFinish;
	private TextView tipView;

	private String smsCode;
	/**
	 * The current step. It changes in `updateState`, `updateToStateFirst`, `updateToStateSecond`
	 * and the error callback of `checkPayPassword`.
	 */
	private int state;
	// 0: set pay password, 1: reset pay password, 2: change pay password
	private int type;
	/**
	 * The current pay password as typed, not hashed, kept from the old-password step so
	 * `onClickFinish` can pass it to `changePayPassword`.
	 */
	private String oldPassword;
	/**
	 * Digits of the first entry, one string per digit, as returned by
	 * `passwordView.getPassword()`. `confirmPassword` compares them position by position with
	 * `secondPassword`.
	 */
	private String[] firstPassword;
	private String[] secondPassword;

	@Override
	public View getActionBarView() {
		return mActionBar;
	}

	@Override
	public void onPageInit() {
		super.onPageInit();
		// Registration here pairs with the unregister in `onPageDestroy`. While registered, any
		// posted `AccountSecurityBackEvent`, including the one from the back button below, pops
		// this page.
		EventBus.getDefault().register(this);

		if (type == 0) {
			mActionBar.setTitle("支付密码设置");
		} else if (type == 1) {
			mActionBar.setTitle("重置支付密码");
		} else {
			mActionBar.setTitle("修改支付密码");
		}
		mActionBar.setBackListener(new CustomActionBar.BackListener() {
			@Override
			public void back() {
				EventBus.getDefault().post(new AccountSecurityBackEvent());
			}
		});
		// Type 0 or 1 starts at the first new-password entry and type 2 starts at old-password
		// verification. Any other value leaves `state` at its default of 0, the first entry.
		if (type == 0 || type == 1) {
			state = STATE_SETUP_FIRST_PASSWORD;
		} else if (type == 2) {
			state = STATE_CONFIRM_PAY_PASSWORD;
		}

		tipView = (TextView) findViewById(R.id.tip);
		// The tip is hidden while the old password is asked for. `updateToStateFirst` shows it
		// again.
		if (state == STATE_CONFIRM_PAY_PASSWORD) {
			tipView.setVisibility(View.GONE);
		}
		tvFinish = (TextView) findViewById(R.id.finish);

		updateTitle(state);
		findViewById(R.id.toggleView).setOnClickListener(this);
		findViewById(R.id.input0).setOnClickListener(this);
		findViewById(R.id.input1).setOnClickListener(this);
		findViewById(R.id.input2).setOnClickListener(this);
		findViewById(R.id.input3).setOnClickListener(this);
		findViewById(R.id.input4).setOnClickListener(this);
		findViewById(R.id.input5).setOnClickListener(this);
		findViewById(R.id.input6).setOnClickListener(this);
		findViewById(R.id.input7).setOnClickListener(this);
		findViewById(R.id.input8).setOnClickListener(this);
		findViewById(R.id.input9).setOnClickListener(this);
		findViewById(R.id.delete).setOnClickListener(this);
		tvFinish.setOnClickListener(this);
		passwordView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	@Override
	public void onPageDestroy() {
		super.onPageDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void updateTitle(int state) {
		switch (state) {
		// Type 2 uses the reset title strings for both new-password entries. Types 0 and 1 share
		// the setup strings.
		case STATE_SETUP_FIRST_PASSWORD:
			if (type == 0 || type == 1) {
				titleView.setText(R.string.setting_setup_password_title_first);
			} else if (type == 2) {
				titleView.setText(R.string.setting_reset_password_title_first);
			}
			break;
		case STATE_SETUP_SECOND_PASSWORD:
			if (type == 0 || type == 1) {
				titleView.setText(R.string.setting_setup_password_title_second);
			} else if (type == 2) {
				titleView.setText(R.string.setting_reset_password_title_second);
			}
			break;
		// Leaves the title unchanged, so the second-entry title stays while the two entries are
		// compared.
		case STATE_CONFIRM_PASSWORD:
			break;
		case STATE_CONFIRM_PAY_PASSWORD:
			titleView.setText(R.string.setting_input_old_pay_password);
			break;
		}
	}

	private void updateState() {
		switch (state) {
		case STATE_SETUP_FIRST_PASSWORD:
			// Nothing happens until every digit has been entered, so partial input in this step is
			// ignored.
			if (passwordView.hasFullPassword()) {
				firstPassword = passwordView.getPassword();
				if (checkPasswordSimple()) {
					// When `AndroidUtil.isFastClick(800L)` is true, the method returns without
					// showing the dialog, so rapid repeats within 800 ms add no further dialogs.
					if (AndroidUtil.isFastClick(800L))
						return;
					confirmDialog("输入密码过于简单，是否继续?", "  重新输入  ", "  继续  ");
				} else {
					// A password that is not simple skips the dialog and goes straight to the
					// login-password comparison.
					checkPayAndLoginPasswordSame(passwordView.getPasswordResult());
				}
			}
			break;
		case STATE_SETUP_SECOND_PASSWORD:
			// Reaching the second entry without a stored first entry clears the input and starts
			// over.
			if (firstPassword == null || firstPassword.length <= 0) {
				passwordView.resetPassword();
				updateToStateFirst();
				return;
			}
			if (passwordView.hasFullPassword()) {
				secondPassword = passwordView.getPassword();
				// Moves to the comparison step and recurses at once, so the comparison runs in
				// this same click.
				state = STATE_CONFIRM_PASSWORD;
				updateState();
			}
			break;
		case STATE_CONFIRM_PASSWORD:
			// Missing arrays or different lengths restart from the first entry. This also
			// guarantees that `confirmPassword` never indexes past the end of `secondPassword`.
			if (firstPassword == null || firstPassword.length <= 0 || secondPassword == null || secondPassword.length <= 0 || secondPassword.length != firstPassword.length) {
				passwordView.resetPassword();
				updateToStateFirst();
				return;
			}

			// On a match the second entry stays in `passwordView`, because `onClickFinish` reads
			// the new password from it. The button turns red and clickable.
			if (confirmPassword()) {
				tvFinish.setBackgroundDrawable(getResources().getDrawable(R.drawable.setting_red_btn_selector));
				tvFinish.setTextColor(getResources().getColor(R.color.color_white));
				tvFinish.setClickable(true);
			} else {
				showAlertToast("两次密码输入不一致");
				passwordView.resetPassword();
				updateToStateFirst();
			}
			break;
		case STATE_CONFIRM_PAY_PASSWORD:
			if (passwordView.hasFullPassword()) {
				// The view is cleared right after the request is posted, before the server
				// replies, so the next entry starts empty.
				oldPassword = passwordView.getPasswordResult();
				checkPayPassword(passwordView.getPasswordResult());
				passwordView.resetPassword();
			}
			break;
		}
	}

	/**
	 * 调用原密码验证接口
	 * 
	 * @param password
	 */
	public void checkPayPassword(String password) {
		// 提交加密结果
		password = MD5enc.MD5_2(password);
		String userId = UserManagerRunService.getInstance().getUserId();
		Map<String, String> params = ApiClientRequestParams.getClientRequestParam(getContext(), "wellet/aVerifyPwd",
				new CheckPayPasswordParams(userId, password));
		RequestManager.getInstance().post(Api.URLS.URL_PAY, params, BasePo.class, new RequestListener<BasePo>() {

			@Override
			public void onLoading() {
			}

			@Override
			public void onSuccess(BasePo response) {
				// Verification passed, so the flow moves to the first new-password entry.
				updateToStateFirst();
				updateState();
			}

			@Override
			public void onError(String errorCode, String errorMsg) {
				// Any failure returns to old-password entry. If `errorCode` is "-1", the server's
				// message is shown. Otherwise `errorMsg` is read as a count: "2" shows the
				// formatted error with 2, "0" shows nothing, and a non-number such as "abc" shows
				// the too-many-attempts text.
				tipView.setVisibility(View.GONE);
				state = STATE_CONFIRM_PAY_PASSWORD;
				updateTitle(state);
				updateState();
				// 判断是不是-1返回的提示
				if ("-1".equals(errorCode)) {
					showAlertToast(errorMsg);
				} else {
					int error_num = 0;
					try {
						error_num = Integer.parseInt(errorMsg);
						if (error_num > 0) {
							showAlertToast(String.format(getString(R.string.setting_pay_pwd_error_format), error_num));
						}
					} catch (Exception ex) {
						showAlertToast(getString(R.string.setting_pay_pwd_error_too_many));
					}
				}
			}
		});
	}

	/**
	 * 新密码是否符合简单密码检测
	 * @return
	 */
	private boolean checkPasswordSimple() {
		// Joins the digit strings, so ["1","2","3","4","5","6"] becomes "123456". The password
		// counts as simple if any one of the three checks passes: all characters equal, ascending
		// run or descending run.
		StringBuilder sb = new StringBuilder(firstPassword.length);
		for (String s : firstPassword) {
			sb.append(s);
		}
		DMLog.i(TAG, "=====" + sb.length());
		boolean isSame = CheckPasswordUtil.checkEqualChar(sb.toString());
		boolean isSequenceAsc = CheckPasswordUtil.isOrderNumericAsc(sb.toString());
		boolean isSequenceDesc = CheckPasswordUtil.isOrderNumericDesc(sb.toString());
		
		return isSame || isSequenceAsc || isSequenceDesc;
	}

	/**
	 * 简单密码弹层提示
	 * @param content
	 * @param leftButtonStr
	 * @param RightButtonStr
	 */
	private void confirmDialog(String content, String leftButtonStr, String RightButtonStr) {
		final CommonDialog commonDialog = new CommonDialog(getContext());
		commonDialog.setContent(content);
		commonDialog.setLeftButtonColor(getColor(R.color.color_main_orange));
		commonDialog.setRightButtonColor(getColor(R.color.color_main_orange));
		commonDialog.setLeftButton(leftButtonStr, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// "Re-enter" only clears the view. `state` stays at the first entry, so the user
				// types the first password again.
				passwordView.resetPassword();
				commonDialog.dismiss();
			}
		});
		commonDialog.setRightButton(RightButtonStr, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// "Continue" accepts the simple password, which is still in the view, and goes on
				// to the login-password check.
				commonDialog.dismiss();
				checkPayAndLoginPasswordSame(passwordView.getPasswordResult());
			}
		});
		commonDialog.show();
	}

	/**
	 * 支付密码与登录密码是否一致判断
	 * @param password
	 */
	public void checkPayAndLoginPasswordSame(String password) {
		String userId = UserManagerRunService.getInstance().getUserId();
		String mdPassword = MD5enc.MD5_2(password);
		String phoneCode = "-1";
		VerifyLoginPasswordParams verifyPayParams = new VerifyLoginPasswordParams(userId, mdPassword, phoneCode);
		Map<String, String> params = ApiClientRequestParams.getClientRequestParam(getContext(), "wellet/aVerifyLoginPwd", verifyPayParams);
		// The meaning is inverted: `onSuccess` from the login-password check means the new pay
		// password equals the login password, so it is rejected and the flow restarts. Any
		// `onError` callback counts as "different" and moves on to the second entry.
		RequestManager.getInstance().post(Api.URLS.URL_PAY, params, BasePo.class, new RequestListener<BasePo>() {
			@Override
			public void onLoading() {
			}

			@Override
			public void onSuccess(BasePo response) {
				showAlertToast("支付密码与登录密码不能一致");
				passwordView.resetPassword();
				updateToStateFirst();
				updateState();
			}

			@Override
			public void onError(String errorCode, String errorMsg) {
				passwordView.resetPassword();
				updateToStateSecond();
			}
		});
	}

	/**
	 * Returns to the first entry: the tip is shown and the finish button hidden.
	 */
	public void updateToStateFirst() {
		state = STATE_SETUP_FIRST_PASSWORD;
		tipView.setVisibility(View.VISIBLE);
		tvFinish.setVisibility(View.GONE);
		updateTitle(state);
	}

	/**
	 * The finish button is shown gray and unclickable until `updateState` confirms that the
	 * entries match.
	 */
	public void updateToStateSecond() {
		state = STATE_SETUP_SECOND_PASSWORD;
		tipView.setVisibility(View.GONE);
		tvFinish.setVisibility(View.VISIBLE);
		tvFinish.setBackgroundDrawable(getResources().getDrawable(R.drawable.setting_pay_pwd_gray_btn));
		tvFinish.setTextColor(getResources().getColor(R.color.color_white));
		tvFinish.setClickable(false);
		updateTitle(state);
	}

	/**
	 * Precondition: `secondPassword` is at least as long as `firstPassword`. The length check in
	 * `updateState` ensures this.
	 */
	private boolean confirmPassword() {
		int length = firstPassword.length;
		for (int index = 0; index <= length - 1; index++) {
			if (!firstPassword[index].equals(secondPassword[index])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 修改密码
	 * 
	 * @param newPassword
	 * @param oldPassword
	 */
	public void changePayPassword(String newPassword, String oldPassword) {

		// 提交加密结果
		String md_newPwd = MD5enc.MD5_2(newPassword);
		String md_oldPwd = MD5enc.MD5_2(oldPassword);
		String userId = UserManagerRunService.getInstance().getUserId();
		// The hashed new password fills both new-password fields. On success the posted event
		// closes the page through `onEventMainThread`.
		Map<String, String> params = ApiClientRequestParams.getClientRequestParam(getContext(), "wellet/aUpdatePwd",
				new ChangePayPasswordParams(userId, md_newPwd, md_newPwd, md_oldPwd));
		RequestManager.getInstance().post(Api.URLS.URL_PAY, params, BasePo.class, new RequestListener<BasePo>() {

			@Override
			public void onLoading() {
				showDialog("正在修改安全密码， 请稍后");

			}

			@Override
			public void onSuccess(BasePo response) {
				dismissDialog();
				showSuccessToast("支付密码修改成功");
				EventBus.getDefault().post(new AccountSecurityBackEvent());
			}

			@Override
			public void onError(String errorCode, String errorMsg) {
				dismissDialog();
				showAlertToast(errorMsg);

			}
		});

	}

	/***
	 * 设置安全密码到服务器
	 */
	private void setSafePassword() {
		// Reads the second entry still in the view. It is hashed and sent as both password fields,
		// with the user's phone and `smsCode`.
		String password = passwordView.getPasswordResult();
		DMLog.e(TAG,"userId is " + UserManagerRunService.getInstance().getUserId());
		SetPayPasswordParams setPayPasswordParams = new SetPayPasswordParams();
		setPayPasswordParams.setUserId(UserManagerRunService.getInstance().getUserId());
		setPayPasswordParams.setPassword(MD5enc.MD5_2(password));
		setPayPasswordParams.setSecPassword(MD5enc.MD5_2(password));
		setPayPasswordParams.setPhone(UserManagerRunService.getInstance().getUserPhone());
		setPayPasswordParams.setPhoneCode(smsCode);
		if (type == 0) {
			// 多传一个参数flag=1,用来区分设置安全密码还是重置安全密码,1代表设置安全密码,2代表重置安全密码
			setPayPasswordParams.setFlag(String.valueOf(1));
		} else {
			setPayPasswordParams.setFlag(String.valueOf(2));
		}
		Map<String, String> params = ApiClientRequestParams.getClientRequestParam(getContext(), "wellet/aAddPwd", setPayPasswordParams);
		RequestManager.getInstance().post(Api.URLS.URL_PAY, params, BasePo.class, new RequestListener<BasePo>() {

			@Override
			public void onLoading() {
				showDialog("正在设置安全密码， 请稍后");
			}

			@Override
			public void onSuccess(BasePo response) {
				dismissDialog();
				if (type == 1){
					showSuccessToast("支付密码重置成功");
				} else {
					showSuccessToast("支付密码设置成功");
				}
				AccountSecurityBackEvent accountSecurityBackEvent = new AccountSecurityBackEvent();
				// Marks the event as a completed set or reset before posting it. Posting it also
				// pops this page.
				accountSecurityBackEvent.setSetSafePassowrdFinish(true);
				EventBus.getDefault().post(accountSecurityBackEvent);

			}

			@Override
			public void onError(String errorCode, String errorMsg) {
				dismissDialog();
				showAlertToast(errorMsg);

			}
		});
	}

	private void addPassword(String number) {
		passwordView.addPassword(number);
	}

	private void deletePassword() {
		// Deleting a digit after the entries matched drops back to the second entry. This grays
		// the finish button again before the digit is removed.
		if (passwordView.hasFullPassword() && tvFinish.getVisibility() == View.VISIBLE && state == STATE_CONFIRM_PASSWORD) {
			updateToStateSecond();
		}
		passwordView.deletePassword();
	}

	private void togglePasswordInput() {
		if (inputParentView.getVisibility() == View.VISIBLE) {
			inputParentView.setVisibility(View.GONE);
		} else {
			inputParentView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 根据type走不同的确认按钮逻辑 加以区分 。
	 */
	private void onClickFinish() {
		if (type == 2) {
			changePayPassword(passwordView.getPasswordResult(), oldPassword);
		} else {
			setSafePassword();
		}
	}

	@Override
	public void onClick(View v) {
		// The finish button returns early, so `updateState` does not run for it.
		if (v.getId() == R.id.finish) {
			onClickFinish();
			return;
		} else if (v.getId() == R.id.toggleView) {
			togglePasswordInput();
		} else if (v.getId() == R.id.input0) {
			addPassword("0");
		} else if (v.getId() == R.id.input1) {
			addPassword("1");
		} else if (v.getId() == R.id.input2) {
			addPassword("2");
		} else if (v.getId() == R.id.input3) {
			addPassword("3");
		} else if (v.getId() == R.id.input4) {
			addPassword("4");
		} else if (v.getId() == R.id.input5) {
			addPassword("5");
		} else if (v.getId() == R.id.input6) {
			addPassword("6");
		} else if (v.getId() == R.id.input7) {
			addPassword("7");
		} else if (v.getId() == R.id.input8) {
			addPassword("8");
		} else if (v.getId() == R.id.input9) {
			addPassword("9");
		} else if (v.getId() == R.id.delete) {
			deletePassword();
		}

		// When the view is full, `updateState` runs 100 ms later through a `Handler`. With fewer
		// digits it runs at once.
		if (passwordView.hasFullPassword()) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					updateState();
				}
			}, 100);
		} else {
			updateState();
		}
	}

	/**
	 * EventBus calls methods named `onEventMainThread` on the main thread. `popFlow(null)` closes
	 * the page for every event, whether it comes from the back button or from a finished request.
	 */
	public void onEventMainThread(AccountSecurityBackEvent accountSecurityBackEvent) {
	    popFlow(null);
    }
}
