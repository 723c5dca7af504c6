/*
 * Runs a digit keypad that sets, resets or changes a pay password, as a state machine held in
 * state. Types 0 and 1 start at the first entry. Type 2 first asks for the old pay password and
 * checks it with wellet/aVerifyPwd. A full first entry is screened by PasswordRules and then sent
 * to wellet/aVerifyLoginPwd; an error reply there leads to a second entry, and matching entries
 * enable the finish button. Finish sends wellet/aAddPwd or wellet/aUpdatePwd, and success posts
 * PayPasswordEvent, which pops the flow in onEventMainThread.
 */
package com.wm.priberix.pages.mine.user.pay;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.BaseDto;
import com.wm.priberix.business.event.PayPasswordEvent;
import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.business.http.HttpRequestManager;
import com.wm.priberix.business.http.api.Api;
import com.wm.priberix.business.http.param.ApiClientRequestParams;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.ClickUtil;
import com.wm.priberix.business.util.HashUtil;
import com.wm.priberix.business.util.LogUtils;
import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.pages.pay.ChangePayPasswordParams;
import com.wm.priberix.pages.pay.CheckPayPasswordParams;
import com.wm.priberix.pages.pay.PasswordRules;
import com.wm.priberix.pages.pay.SetPayPasswordParams;
import com.wm.priberix.pages.pay.VerifyLoginPasswordParams;
import com.wm.priberix.views.common.CustomActionBar;
import com.wm.priberix.views.common.dialog.CommonDialog;
import com.wm.priberix.views.password.PasswordDisplayView;

import de.greenrobot.event.EventBus;

import java.util.Map;

@NBSInstrumented
public class DMPaySetPasswordPage extends BasePage implements View.OnClickListener {
    private static final String TAG = "DMPaySetPasswordPage";
    /**
     * Values for state. Set and reset go FIRST, then SECOND, then CONFIRM_PASSWORD; change starts
     * at CONFIRM_PAY_PASSWORD for the old password and then joins FIRST.
     */
    private static final int STATE_SETUP_FIRST_PASSWORD = 0;
    private static final int STATE_SETUP_SECOND_PASSWORD = 1;
    private static final int STATE_CONFIRM_PASSWORD = 2;
    private static final int STATE_CONFIRM_PAY_PASSWORD = 3;
    private TextView titleView;
    private CustomActionBar mActionBar;
    private PasswordDisplayView passwordView;
    private TextView tvFinish;
    private View inputParentView;
    /**
     * Digits of the first and second entries from passwordView.getPassword, one string per digit,
     * compared element by element in confirmPassword.
     */
    private String[] firstPassword;
    private String[] secondPassword;
    /**
     * 0 set, 1 reset, 2 change. It chooses the title, the start state, which finish request is
     * sent and the flag sent with aAddPwd.
     */
    private int type;
    private int state;
    private TextView tipView;
    /**
     * Old pay password in plain digits, kept from the CONFIRM_PAY_PASSWORD step and hashed only
     * when changePayPassword sends it.
     */
    private String oldPassword;
    /**
     * The SMS code passed on from DMPayCodePage, sent as phoneCode by setSafePassword.
     */
    private String smsCode;

    public DMPaySetPasswordPage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        // Needed so onEventMainThread receives PayPasswordEvent; onPageDestroy unregisters.
        EventBus.getDefault().register(this);
        if (type == 0) {
            mActionBar.setTitle("支付密码设置");
        }
        else if (type == 1) {
            mActionBar.setTitle("重置支付密码");
        }
        else {
            mActionBar.setTitle("修改支付密码");
        }
        // The action bar back posts PayPasswordEvent rather than closing directly, so this page
        // and a registered DMPayCodePage both pop the flow.
        mActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                PayPasswordEvent event = new PayPasswordEvent();
                EventBus.getDefault().post(event);
            }
        });

        // A type outside 0 to 2 leaves state at its default value 0, the first entry.
        switch (type) {
            case 0:
            case 1:
                state = STATE_SETUP_FIRST_PASSWORD;
                break;

            case 2:
                state = STATE_CONFIRM_PAY_PASSWORD;
                break;
            default:
                break;
        }

        tipView = (TextView) findViewById(R.id.tip);
        // The tip is hidden while the old password is asked for; updateToStateFirst shows it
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

        //禁止使用GPU绘制
        passwordView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * CONFIRM_PASSWORD keeps the second-entry heading. For FIRST and SECOND, a type outside 0 to 2
     * leaves the text unchanged.
     */
    private void updateTitle(int state) {
        switch (state) {
            case STATE_SETUP_FIRST_PASSWORD:
                if (type == 0 || type == 1) {
                    titleView.setText(R.string.setup_password_title_first);
                }
                else if (type == 2) {
                    titleView.setText(R.string.reset_password_title_first);
                }
                break;
            case STATE_SETUP_SECOND_PASSWORD:
                if (type == 0 || type == 1) {
                    titleView.setText(R.string.setup_password_title_second);
                }
                else if (type == 2) {
                    titleView.setText(R.string.reset_password_title_second);
                }
                break;
            case STATE_CONFIRM_PAY_PASSWORD:
                titleView.setText(R.string.input_old_pay_password);
                break;
            case STATE_CONFIRM_PASSWORD:
                break;
        }
    }

    /**
     * Advances the state machine; it is called from onClick and from the server callbacks, and
     * most states act only when passwordView is full.
     */
    private void updateState() {
        switch (state) {
            case STATE_SETUP_FIRST_PASSWORD:
                if (passwordView.isFull()) {
                    firstPassword = passwordView.getPassword();

                    // A weak password asks the user first. The dialog is shown only when
                    // ClickUtil.isFastClick(800) returns false, because every tap on a full field
                    // runs updateState again.
                    if (checkPasswordSimple()) {
                        if (!ClickUtil.isFastClick(800)) {
                            confirmDialog("输入密码过于简单，是否继续?", "  重新输入  ", "  继续  ");
                        }
                    }
                    else {
                        //校验用户登录密码与支付密码是否一致
                        checkPayAndLoginPasswordSame(passwordView.getPasswordResult());
                    }
                }
                break;

            case STATE_SETUP_SECOND_PASSWORD:
                // Guards against reaching the second entry without a stored first one; the view is
                // cleared and the flow restarts at the first entry.
                if (firstPassword == null || firstPassword.length <= 0) {
                    passwordView.clear();
                    updateToStateFirst();
                    return;
                }
                if (passwordView.isFull()) {
                    secondPassword = passwordView.getPassword();
                    // The recursive call goes straight into the confirm case rather than waiting
                    // for another key press.
                    state = STATE_CONFIRM_PASSWORD;
                    updateState();
                }
                break;

            case STATE_CONFIRM_PASSWORD:
                // Entries of different lengths are reset like a mismatch, but without the toast.
                if (firstPassword == null || firstPassword.length <= 0 || secondPassword == null || secondPassword.length <= 0 || secondPassword.length != firstPassword.length) {
                    passwordView.clear();
                    updateToStateFirst();
                    return;
                }
                boolean confirmed = confirmPassword();
                // On success the field is left filled, because onClickFinish reads the password
                // from passwordView, so the second entry is the one sent.
                if (confirmed) {
                    tvFinish.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_btn_bg_2_selector));
                    tvFinish.setTextColor(getResources().getColor(R.color.white));
                    tvFinish.setClickable(true);
                }
                else {
                    showAlertToast("两次密码输入不一致");
                    passwordView.clear();
                    updateToStateFirst();
                }
                break;
            case STATE_CONFIRM_PAY_PASSWORD:
                if (passwordView.isFull()) {
                    // The plain entry is kept for changePayPassword. The view is cleared right
                    // after the request is sent, so both callbacks later find an empty field.
                    oldPassword = passwordView.getPasswordResult();
                    checkPayPassword(passwordView.getPasswordResult());
                    passwordView.clear();
                }
                break;
        }
    }


    /**
     * 校验支付密码是否正确
     */

    public void checkPayPassword(String pwd) {
        // Sends the hashed password with loginId. On success the page moves to the first
        // new-password entry, and the following updateState does nothing because the field is
        // already empty.
        String hashPwd = HashUtil.hash(pwd);
        String userId = UserManager.getInstance().getUserInfo().loginId;
        Map<String, String> params = ApiClientRequestParams.getClientRequestParam(getContext(), "wellet/aVerifyPwd", new CheckPayPasswordParams(userId, hashPwd));
        HttpRequestManager.getInstance().request(Api.ApiHosts.host, params, BaseDto.class, new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                handleSuccess((BaseDto) data);
            }

            @Override
            public void onLoading() {

            }

            public void handleSuccess(BaseDto result) {
                updateToStateFirst();
                updateState();
            }

            @Override
            public void onError(int errno, String errmsg) {
                // On failure the page stays on the old-password step and retitles it; updateState
                // again finds an empty field and does nothing.
                tipView.setVisibility(View.GONE);
                state = STATE_CONFIRM_PAY_PASSWORD;
                updateTitle(state);
                updateState();
                // errno -1 shows errmsg as it is. Otherwise errmsg is parsed as a count: "2"
                // formats pay_pwd_error_format with 2, 0 or less shows nothing, and non-numeric
                // text shows the too-many message.
                if (errno == -1) {
                    showAlertToast(errmsg);
                }
                else {
                    try {
                        int rightTime = Integer.parseInt(errmsg);
                        if (rightTime > 0) {
                            showAlertToast(String.format(getString(R.string.pay_pwd_error_format), rightTime));
                        }
                    }
                    catch (Exception e) {
                        showAlertToast(getString(R.string.pay_pwd_error_too_many));
                    }
                }
            }
        });
    }

    /**
     * 检查密码是否过于简单
     */
    private boolean checkPasswordSimple() {
        // Joins the digit strings into one text, e.g. ["1","3","5","7","9","0"] becomes "135790",
        // and reports it as simple if any of the three PasswordRules checks returns true.
        StringBuilder passwordBuilder = new StringBuilder(firstPassword.length);
        for (String password : firstPassword) {
            passwordBuilder.append(password);
        }
        LogUtils.logDebug(TAG, "=====" + passwordBuilder.length());
        boolean isSequentialPassword = PasswordRules.isSequentialPassword(passwordBuilder.toString());
        boolean isRepeatedPassword = PasswordRules.isRepeatedPassword(passwordBuilder.toString());
        boolean isCommonPassword = PasswordRules.isCommonPassword(passwordBuilder.toString());
        return isSequentialPassword || isRepeatedPassword || isCommonPassword;
    }

    /**
     * 弹出密码太过简单提示框
     */
    private void confirmDialog(String message, String cancle, String ok) {
        final CommonDialog dialog = new CommonDialog(getContext());
        dialog.setMessage(message);
        dialog.setMessageColor(getColor(R.color.color_ff680a));
        dialog.setButtonColor(getColor(R.color.color_ff680a));
        // Re-enter clears the field and stays in the first state. Continue runs the same
        // login-password check as a password that is not simple.
        dialog.setLeftButton(cancle, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                passwordView.clear();
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialog.setRightButton(ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                dialog.dismiss();
                checkPayAndLoginPasswordSame(passwordView.getPasswordResult());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialog.show();
    }

    /**
     * 校验支付密码与登录密码是否一致
     */
    public void checkPayAndLoginPasswordSame(String pwd) {
        // Sends the hashed entry with "-1" as the third parameter. A success reply means it equals
        // the login password, which is refused. Any error, including a network failure, is taken
        // as "different" and moves on to the second entry.
        Map<String, String> params = ApiClientRequestParams.getClientRequestParam(getContext(), "wellet/aVerifyLoginPwd", new VerifyLoginPasswordParams(UserManager.getInstance().getUserInfo().loginId, HashUtil.hash(pwd), "-1"));
        HttpRequestManager.getInstance().request(Api.ApiHosts.host, params, BaseDto.class, new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                handleSuccess((BaseDto) data);
            }

            @Override
            public void onLoading() {

            }

            public void handleSuccess(BaseDto result) {
                //相同
                showAlertToast("支付密码与登录密码不能一致");
                passwordView.clear();
                updateToStateFirst();
                updateState();
            }

            @Override
            public void onError(int errno, String errmsg) {
                //不同
                passwordView.clear();
                updateToStateSecond();
            }
        });
    }

    /**
     * 更新StateFirst
     */
    public void updateToStateFirst() {
        // Shows the tip, hides finish and retitles; callers clear passwordView themselves when
        // they need to.
        state = STATE_SETUP_FIRST_PASSWORD;
        tipView.setVisibility(View.VISIBLE);
        tvFinish.setVisibility(View.GONE);
        updateTitle(state);
    }

    /**
     * 更新StateSecond
     */
    public void updateToStateSecond() {
        // Finish is shown greyed out and not clickable until updateState confirms that both
        // entries match.
        state = STATE_SETUP_SECOND_PASSWORD;
        tipView.setVisibility(View.GONE);
        tvFinish.setVisibility(View.VISIBLE);
        tvFinish.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_btn_nor));
        tvFinish.setTextColor(getResources().getColor(R.color.white));
        tvFinish.setClickable(false);
        updateTitle(state);
    }

    /**
     * 密码确认
     */
    private boolean confirmPassword() {
        // Iterates over firstPassword.length; updateState has already checked that both arrays
        // have this length.
        int length = firstPassword.length;
        for (int i = 0; i <= length - 1; i++) {
            if (!firstPassword[i].equals(secondPassword[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * 修改支付密码
     *
     * @param pwdNew 修改的支付密码
     * @param pwdOld 原支付密码
     */
    public void changePayPassword(String pwdNew, String pwdOld) {
        // The new hash fills both new-password slots, and the old hash comes from the
        // CONFIRM_PAY_PASSWORD step.
        String pwdNewHash = HashUtil.hash(pwdNew);
        String pwdOldHash = HashUtil.hash(pwdOld);
        String userId = UserManager.getInstance().getUserInfo().loginId;
        Map<String, String> params = ApiClientRequestParams.getClientRequestParam(getContext(), "wellet/aUpdatePwd", new ChangePayPasswordParams(userId, pwdNewHash, pwdNewHash, pwdOldHash));
        HttpRequestManager.getInstance().request(Api.ApiHosts.host, params, BaseDto.class, new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                handleSuccess((BaseDto) data);
            }

            @Override
            public void onLoading() {
                // The progress dialog opened here is closed in both the success and the error
                // path.
                showDialog("正在修改安全密码， 请稍后");

            }

            public void handleSuccess(BaseDto result) {
                dismissDialog();
                showSuccessToast("支付密码修改成功");
                // Unlike setSafePassword, this event is posted without setSuccess(true).
                PayPasswordEvent event = new PayPasswordEvent();
                EventBus.getDefault().post(event);
            }

            @Override
            public void onError(int errno, String errmsg) {
                dismissDialog();
                showAlertToast(errmsg);
            }
        });
    }

    /**
     * 设置支付密码
     */
    private void setSafePassword() {
        // Reads the still-filled second entry. The same hash goes into password and secPassword
        // because confirmPassword has already matched the two entries.
        String passwordResult = passwordView.getPasswordResult();
        LogUtils.logInfo(TAG, "userId is " + UserManager.getInstance().getUserInfo().loginId);
        SetPayPasswordParams setPayPasswordParams = new SetPayPasswordParams();
        setPayPasswordParams.setUserId(UserManager.getInstance().getUserInfo().loginId);
        setPayPasswordParams.setPassword(HashUtil.hash(passwordResult));
        setPayPasswordParams.setSecPassword(HashUtil.hash(passwordResult));
        setPayPasswordParams.setPhone(UserManager.getInstance().getUserInfo().phone);
        setPayPasswordParams.setPhoneCode(smsCode);
        // flag is "1" for setting (type 0) and "2" for any other type.
        if (type == 0) {
            setPayPasswordParams.setFlag(String.valueOf(1));
        }
        else {
            setPayPasswordParams.setFlag(String.valueOf(2));
        }
        Map<String, String> params = ApiClientRequestParams.getClientRequestParam(getContext(), "wellet/aAddPwd", setPayPasswordParams);
        HttpRequestManager.getInstance().request(Api.ApiHosts.host, params, BaseDto.class, new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                handleSuccess((BaseDto) data);
            }

            @Override
            public void onLoading() {
                showDialog("正在设置安全密码， 请稍后");

            }

            public void handleSuccess(BaseDto result) {
                dismissDialog();
                if (type == 1) {
                    showSuccessToast("支付密码重置成功");
                }
                else {
                    showSuccessToast("支付密码设置成功");
                }
                PayPasswordEvent event = new PayPasswordEvent();
                // Marks the event as a success before posting; both pages pop the flow when they
                // receive it.
                event.setSuccess(true);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onError(int errno, String errmsg) {
                dismissDialog();
                showAlertToast(errmsg);
            }
        });
    }

    private void addPassword(String text) {
        passwordView.addDigit(text);
    }

    private void deletePassword() {

        // 如果是第二次输入完整之后 点击删除完成按钮是暗
        if (passwordView.isFull() && tvFinish.getVisibility() == View.VISIBLE && state == STATE_CONFIRM_PASSWORD) {
            updateToStateSecond();
        }
        passwordView.deleteLast();
    }

    private void togglePasswordInput() {
        // Shows or hides the keypad container.
        if (inputParentView.getVisibility() == View.VISIBLE) {
            inputParentView.setVisibility(View.GONE);
        }
        else {
            inputParentView.setVisibility(View.VISIBLE);
        }
    }

    private void onClickFinish() {
        // Type 2 changes the password using the kept old password; every other type goes through
        // aAddPwd.
        if (type == 2) {
            changePayPassword(passwordView.getPasswordResult(), oldPassword);
        }
        else {
            setSafePassword();
        }
    }

    /**
     * Posted by this page's back button and by both finish requests; it closes the whole flow.
     */
    public void onEventMainThread(PayPasswordEvent event) {
        popFlow(null);
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Finish is handled on its own and returns early, so it skips the updateState call below.
        if (view.getId() == R.id.finish) {
            onClickFinish();
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        switch (view.getId()) {
            case R.id.toggleView:
                togglePasswordInput();
                break;
            case R.id.input1:
                addPassword("1");
                break;
            case R.id.input2:
                addPassword("2");
                break;
            case R.id.input3:
                addPassword("3");
                break;
            case R.id.input4:
                addPassword("4");
                break;
            case R.id.input5:
                addPassword("5");
                break;
            case R.id.input6:
                addPassword("6");
                break;
            case R.id.input7:
                addPassword("7");
                break;
            case R.id.input8:
                addPassword("8");
                break;
            case R.id.input9:
                addPassword("9");
                break;
            case R.id.input0:
                addPassword("0");
                break;
            case R.id.delete:
                deletePassword();
                break;
        }
        // When the field is full, updateState runs 100 ms later through a Handler; otherwise it
        // runs at once, and for most states it does nothing until the field fills.
        if (passwordView.isFull()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateState();
                }
            }, 100);
        }
        else {
            updateState();
        }

        NBSActionInstrumentation.onClickEventExit();
    }
}
