/*
 * Runs a phone-number sign-up screen where the user enters a phone, an SMS code and a password,
 * then submits them to the REGIST endpoint with the password hashed. Code requests go through
 * getValidCode. Some error codes reopen a picture-code dialog (mGraphCode) that resends with the
 * type chosen by codeType. Other error codes open ValidCodeDialog, which switches to phone login
 * or set-password instead. Login outcomes arrive through the UserLoginListener callbacks, which
 * are registered only between onPageDidShown and onPageDidHidden. successType tells onUserLogin
 * whether the login came from a registration or a quick login, and it then navigates back or on to
 * successUrl.
 */
package com.wm.priberix.pages.mine.user;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.priberix.gabridge.page.Page;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.gacommon.common.PageCallback;
import com.priberix.garouter.navigator.GANavigator;
import com.wm.priberix.PriberixApplication;
import com.wm.priberix.R;
import com.priberix.setting.view.code.listener.OnCodeListener;
import com.priberix.setting.view.code.listener.OnSubmitListener;
import com.wm.priberix.business.code.ValidCodeManager;
import com.wm.priberix.business.code.ValidCodeState;
import com.wm.priberix.business.dto.BusinessTokenDto;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.wm.priberix.business.statistics.RegistTracker;
import com.wm.priberix.business.event.GatewayActionEvent;
import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.business.http.HttpRequestManager;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.GetCodeParams;
import com.wm.priberix.business.http.param.RegistParams;
import com.wm.priberix.business.user.UserInfoPo;
import com.wm.priberix.business.user.UserLoginListener;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.user.UserPo;
import com.wm.priberix.business.util.ClickUtil;
import com.wm.priberix.business.util.HashUtil;
import com.wm.priberix.business.util.LogUtils;
import com.wm.priberix.business.util.PasswordUtil;
import com.wm.priberix.pages.main.BasePage;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.common.CustomActionBar;
import com.wm.priberix.views.common.PwdChangeView;
import com.wm.priberix.views.common.dialog.CommonDialog;
import com.wm.priberix.views.dialog.GraphCode;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;
import java.util.Map;

@Deprecated
public class RegistPage extends BasePage implements UserLoginListener{

    private static final String TAG = RegistPage.class.getSimpleName();

    private CustomActionBar mActionBar;
    private PwdChangeView pcv;
    private TextView tvUserProtocel;
    private TextView tvWelcome;
    private TextView btnLogin;
    private ScrollView scrollview;

    /**
     * Stays 0 until a registration request succeeds. It is then set to REG_SUCCESS so that the
     * following onUserLogin takes the registration branch.
     */
    private int successType = 0;

    /**
     * Possible values of codeType; the picture-code confirm maps them to the request types
     * "register", "login" and "setPassword".
     */
    private static final int REG_CODE = 1;

    private static final int LGN_CODE = 2;

    private static final int PWD_CODE = 3;

    // 请求验证码类型 1:注册页  2：登录页 3：重置密码页
    private int codeType = REG_CODE;

    /**
     * Value of successType after a successful registration; any other value makes onUserLogin
     * treat the login as a quick login.
     */
    private static final int REG_SUCCESS = 1;

    // 是否是第一次请求注册验证码
    private boolean isFirstCodeRegist = true;

    /**
     * successUrl chooses the navigation target after success. showLoginButton reveals the login
     * button only when equal to "true". businessToken caches the token from the latest "login"
     * code request. registerPrize holds the coupon text returned by registration.
     */
    private String successUrl, showLoginButton, businessToken, registerPrize;

    /**
     * Created in onPageInit and reused for every login or set-password fallback; the code-request
     * callbacks dereference it.
     */
    private ValidCodeDialog validCodeDialog;

    /**
     * Picture-code dialog shown when a code request fails with certain error codes; confirming it
     * resends the request with the entered code.
     */
    private GraphCode mGraphCode;

    public static void actionPageIn(GANavigator navigator) {
        actionPageIn(navigator, null, null);
    }

    public static void actionPageIn(GANavigator navigator, PageCallback callback) {
        actionPageIn(navigator, null, callback);
    }

    public static void actionPageIn(GANavigator navigator, Map<String, String> params, PageCallback callback) {
        String url = "app://" + RegistPage.class.getSimpleName();
        if (params != null) {
            url += "?" + UrlEncoder.encodeParams(params);
        }
        if (callback != null) {
            navigator.forward(url, callback);
        } else {
            navigator.forward(url);
        }
    }

    public RegistPage(Context context) {
        super(context);
    }


    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public void onPageWillBeHidden() {
        super.onPageWillBeHidden();
        // Releases input focus on the phone field whenever the page is about to be hidden.
        ClickUtil.setInputFocus(getContext(), pcv.etPhone, false);
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        // Paired with the removal in onPageDidHidden, so login callbacks reach this page only
        // while it is visible.
        UserManager.getInstance().addListener(this);
    }

    @Override
    public void onPageWillBeShown() {
        super.onPageWillBeShown();
        // Each time the page is shown, it scrolls back to the top.
        scrollview.smoothScrollTo(0, 0);
    }

    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
        UserManager.getInstance().removeListener(this);
    }

    @Override
    public void onPageInit() {
        // Needed for onEventMainThread to receive GatewayActionEvent; it is undone in
        // onPageDestroy.
        EventBus.getDefault().register(this);

        // Restores the phone number and the voice-code option from the shared register state.
        // bindData gets false here, while handleSuccess passes true after a fresh send.
        pcv.etPhone.setText(ValidCodeManager.getInstance().getRegisterState().phone);
        pcv.setCanUseVoiceValidCode(ValidCodeManager.getInstance().getRegisterState().canUseVoiceValidCode);
        pcv.codeView.bindData(ValidCodeManager.getInstance().getRegisterState(), false);
        pcv.setIvPwdShow(true);
        // Must exist before any code request can fail or succeed, since both callbacks use it.
        validCodeDialog = new ValidCodeDialog(getContext());
        pcv.setOnCodeListener(new OnCodeListener() {
            @Override
            public void onCode(boolean canUseVoice) {
                // Resets codeType so that a later picture-code confirm resends as a "register"
                // request. Sends with no picture code on this first attempt.
                codeType = REG_CODE;
                getValidCode(pcv.getPhoneNum(), "register", "", canUseVoice);
            }
        });
        pcv.setOnSubmitListener(new OnSubmitListener() {
            @Override
            public void onSubmit() {
                submit();
            }
        });
        mActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                backward();
            }
        });
        pcv.btnSubmit.setText(getString(R.string.agree_and_regist));
        pcv.etPhoneCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Each focus listener records its own field's state before calling isShowTitle, so
                // the title check sees all three flags.
                etPhoneCodeFocus = hasFocus;
                isShowTitle();
            }
        });
        pcv.etPhonePwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                etPhonePwdFocus = hasFocus;
                isShowTitle();
            }
        });
        pcv.etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                etPhoneNumFocus = hasFocus;
                isShowTitle();
            }
        });
        SpannableString mQuotespans = new SpannableString(tvUserProtocel.getText());
        // Colours characters 6 to 14 of the protocol text, since the end index 15 is exclusive.
        // The text must be at least 15 characters long or setSpan throws
        // IndexOutOfBoundsException.
        mQuotespans.setSpan(new ForegroundColorSpan(Color.parseColor("#36383f")), 6, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvUserProtocel.setText(mQuotespans);
        tvUserProtocel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });

        if (showLoginButton != null && showLoginButton.equals("true")) {
            btnLogin.setVisibility(View.VISIBLE);
        }
        mGraphCode = new GraphCode(getContext());
        mGraphCode.setConfirmListener(new GraphCode.ConfirmListener2() {

            @Override
            public void onConfirm() {

                // Trimmed input. When it is empty, a toast appears and the dialog stays open;
                // otherwise the dialog closes and the request is resent.
                String validCodeInput = mGraphCode.getCodeInput().getText().toString().trim();

                if (TextUtils.isEmpty(validCodeInput)) {
                    showAlertToast("验证码不能为空");
                } else {
                    if (mGraphCode != null) {
                        mGraphCode.dismiss();
                    }
                    // codeType was set by whichever flow made the failing request, so the resend
                    // keeps the same type.
                    if (codeType == REG_CODE) {

                        getValidCode(pcv.getPhoneNum(), "register", validCodeInput, mGraphCode.isVoiceValidate());
                    } else if (codeType == LGN_CODE) {

                        getValidCode(pcv.getPhoneNum(), "login", validCodeInput, mGraphCode.isVoiceValidate());
                    } else if (codeType == PWD_CODE) {

                        getValidCode(pcv.getPhoneNum(), "setPassword", validCodeInput, mGraphCode.isVoiceValidate());
                    }
                }
            }

        });
    }

    /**
     * Checks run in a fixed order and the first failure toasts and stops. For example, "138 0000
     * 0000" becomes 11 characters once spaces are removed and passes the first check.
     */
    private void submit() {
        String phoneCode = pcv.etPhoneCode.getText().toString().trim();
        final String phoneNum = pcv.etPhone.getText().toString().trim().replace(" ", "");
        String pwdString = pcv.etPhonePwd.getText().toString().trim();
        if (phoneNum.length() != 11) {
            showAlertToast("输入的手机号必须为11位");
        } else if (phoneCode.length() != 6) {
            showAlertToast("请输入6位长度的验证码");
        } else if (!PasswordUtil.isValid(pwdString)) {
            showAlertToast(PasswordUtil.getErrorMessage());
        } else {
            // Only the MD5 hash of the password is sent, together with the app's client id.
            pwdString = HashUtil.md5(pwdString);
            RegistParams params = new RegistParams(phoneNum, pwdString, phoneCode,
                    PriberixApplication.getApplicationLike().getClientid());
            HttpRequestManager.getInstance().request(ApiEndpoints.REGIST.url, params.toJsonString(), UserPo.class,
                    new HttpCallback() {

                        @Override
                        public void onSuccess(Object resultObj) {
                            handleSuccess((UserPo) resultObj);
                        }

                        @Override
                        public void onLoading() {
                            showLoadingDialog();
                        }

                        public void handleSuccess(UserPo resultObj) {
                            dismissLoadingDialog();
                            // Set before onLoginSuccess so the resulting onUserLogin takes the
                            // registration branch and can show registerPrize.
                            successType = REG_SUCCESS;
                            registerPrize = resultObj.registerPrize;
                            UserManager.getInstance().onLoginSuccess(resultObj.webUser);
                            // Tracks the attempt with "0000" on success, or with the numeric error
                            // code in onError.
                            RegistTracker.track(getContext(), "2", "0000", phoneNum);
                        }

                        @Override
                        public void onError(int errorCode, String msg) {
                            dismissLoadingDialog();
                            showAlertToast(msg);
                            RegistTracker.track(getContext(), "2", String.valueOf(errorCode), phoneNum);
                        }
                    });
        }
    }

    // 获取验证码
    private void getValidCode(final String phoneNum, final String type, String validCodeInput, final boolean canUseVoice) {
        // The request type string decides which ValidCodeState the success handler updates.
        GetCodeParams codeParams = new GetCodeParams(phoneNum, type,
                validCodeInput, canUseVoice);
        HttpRequestManager.getInstance().request(ApiEndpoints.ValidCodeUrls.validCodeUrl, codeParams.toJsonString(), BusinessTokenDto.class, new HttpCallback() {

            @Override
            public void onSuccess(Object resultObj) {
                handleSuccess((BusinessTokenDto) resultObj);
            }

            @Override
            public void onLoading() {
                showLoadingDialog();
            }

            public void handleSuccess(BusinessTokenDto resultObj) {
                dismissLoadingDialog();
                switch (type) {
                    case "register":
                        // Saves the formatted phone and voice-code option so onPageInit can
                        // restore them, and rebinds the code view with true.
                        ValidCodeState registerState = ValidCodeManager.getInstance().getRegisterState();
                        registerState.phone = pcv.getPhoneNumFormat();
                        registerState.canUseVoiceValidCode = resultObj.voiceCodeCanUse;
                        pcv.codeView.bindData(registerState, true);
                        ClickUtil.setInputFocus(getContext(), pcv.etPhone, false);
                        break;
                    case "login":
                        ValidCodeState loginState = ValidCodeManager.getInstance().getLoginState();
                        loginState.phone = pcv.getPhoneNumFormat();
                        // The token is stored on the login state because the login-mode confirm in
                        // registDialog reads it from there.
                        businessToken = resultObj.businessToken;
                        loginState.canUseVoiceValidCode = resultObj.voiceCodeCanUse;
                        loginState.businessToken = businessToken;
                        validCodeDialog.getValidCodeView().setState(loginState, true);
                        break;
                    case "setPassword":
                        ValidCodeState setPasswordState = ValidCodeManager.getInstance().getSetPasswordState();
                        setPasswordState.phone = pcv.getPhoneNumFormat();
                        setPasswordState.canUseVoiceValidCode = resultObj.voiceCodeCanUse;
                        validCodeDialog.getValidCodeView().setState(setPasswordState, true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                dismissLoadingDialog();
                // Clears any previous picture-code entry before the dialog may be shown again.
                if (mGraphCode != null) {
                    mGraphCode.getCodeInput().setText("");
                }
                // Opens the picture-code dialog for the same phone, type and voice flag, with a
                // fixed prompt in black, and shakes the input.
                if (100405 == errorCode) {
                    mGraphCode.showWithParams(pcv.getPhoneNum(), type, canUseVoice);
                    mGraphCode.setTitle("请输入图片验证码");
                    mGraphCode.setTitleColor(getColor(R.color.black_222));
                    ClickUtil.shakeView(getContext(), mGraphCode.getCodeInput(), true);
                } else if (100403 == errorCode) {
                    mGraphCode.showWithParams(pcv.getPhoneNum(), type, canUseVoice);
                    mGraphCode.setTitle(msg);
                    mGraphCode.setTitleColor(getColor(R.color.red_2));
                } else if (100404 == errorCode || 100402 == errorCode) {
                    mGraphCode.showWithParams(pcv.getPhoneNum(), type, canUseVoice);
                    mGraphCode.setTitle(msg);
                    mGraphCode.setTitleColor(getColor(R.color.red_2));
                    ClickUtil.shakeView(getContext(), mGraphCode.getCodeInput(), true);
                } else if (103004 == errorCode) {

                    ClickUtil.setInputFocus(getContext(), pcv.etPhone, true);
                    registDialog(phoneNum, msg, true);
                } else if (113004 == errorCode) {
                    ClickUtil.setInputFocus(getContext(), pcv.etPhone, true);
                    registDialog(phoneNum, msg, false);
                } else {
                    // Any other error code only shows the server message.
                    showAlertToast(msg);
                }
            }

        });
    }

    /**
     * All listeners are replaced on every call, so the dialog always acts on the latest phone
     * number and mode.
     */
    private void registDialog(final String phoneNum, String msg, final boolean isLogin) {
        validCodeDialog.setPhoneNum(phoneNum);
        validCodeDialog.setMessage(msg);
        validCodeDialog.setLoginMode(isLogin);
        validCodeDialog.setOnCodeListener(new OnCodeListener() {
            @Override
            public void onCode(boolean canUseVoice) {
                againValidCode(phoneNum, isLogin, canUseVoice);
            }
        });

        validCodeDialog.setOnConfirmListener(new ValidCodeDialog.OnConfirmListener() {
            @Override
            public void onConfirm(String pwd, String validCode) {
                // Login mode signs in with the code and the businessToken saved by the last
                // "login" code request. Set-password mode first validates the password and then
                // sends its MD5 hash.
                if (isLogin) {
                    UserManager.getInstance().loginByPhone(phoneNum, validCode, ValidCodeManager.getInstance().getLoginState().businessToken, false, null, null, null);
                } else {
                    if (!PasswordUtil.isValid(pwd)) {
                        showAlertToast(PasswordUtil.getErrorMessage());
                    } else {
                        UserManager.getInstance().loginByCode(phoneNum, HashUtil.md5(pwd), 1, 1, validCode);
                    }
                }
            }
        });

        validCodeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Clears the code input whenever the dialog closes, whatever the reason.
                validCodeDialog.getInputView().setText("");
            }
        });
        validCodeDialog.show();
    }

    /**
     * Sets codeType to match, so a picture-code fallback for this request resends with the same
     * type.
     */
    private void againValidCode(final String phoneNum, boolean isLogin, boolean canUseVoice) {
        if (isLogin) {
            codeType = LGN_CODE;
            getValidCode(phoneNum, "login", "", canUseVoice);
        } else {
            codeType = PWD_CODE;
            getValidCode(phoneNum, "setPassword", "", canUseVoice);
        }
    }

    @Override
    public void onUserLoginInProgress() {
        showLoadingDialog();
    }

    @Override
    public void onUserLogin(UserInfoPo userInfo) {
        dismissLoadingDialog();
        validCodeDialog.dismiss();
        // The registration branch saves the account with type 1 and quick login with type 2. A
        // non-empty registerPrize delays navigation until its dialog is confirmed.
        if (successType == REG_SUCCESS) {

            ThrdStatisticsAPI.onEvent(getContext(), "regist_success");
            UserManager.getInstance().saveAccountByType(pcv.getPhoneNum(), 1);
            if (registerPrize != null && registerPrize.length() > 0) {
                checkShowSendCouponDialog(registerPrize);
            } else {
                showSuccessToast("欢迎您成为示例商城新用户");
                registerSuccessBack();
            }
        } else {
            ThrdStatisticsAPI.onEvent(getContext(), "quick_login_success");
            showSuccessToast("登录成功");
            UserManager.getInstance().saveAccountByType(pcv.getPhoneNum(), 2);
            registerSuccessBack();
        }
    }

    private void registerSuccessBack() {
        // With no successUrl, it pops the flow and passes a success flag. Otherwise it URL-decodes
        // successUrl and forwards to it, clearing pushed pages.
        if (TextUtils.isEmpty(successUrl)) {
            getNavigator().popFlow("@animate=popbottom&isSuccess=true");
        } else {
            Main.getInstance().goWithClearPush("forward", URLDecoder.decode(successUrl));
        }
    }

    private void checkShowSendCouponDialog(String registerPrize) {
        if (registerPrize != null && registerPrize.length() > 0) {
            // Turns literal backslash-n sequences in the server text into real line breaks; for
            // example, the six characters "a\nb" become a, a newline, and b.
            registerPrize = registerPrize.replace("\\n", "\n");
            final CommonDialog dialog = new CommonDialog(getContext());
            dialog.setMessage(registerPrize);
            dialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Navigation happens only after the user confirms the coupon message.
                    registerSuccessBack();
                }
            });
            dialog.show();
        }
    }

    /**
     * Logs the class of each page on the top flow, one per line, by asking getTopFlowPage for
     * indexes 0, 1, 2 and so on until it returns null.
     */
    private void dumpFlowStack() {
        StringBuilder builder = new StringBuilder();
        builder.append("topflowStack:");
        int cnt = 0;
        Page tempPage;
        while (true) {
            tempPage = (Page) navigator.getTopFlowPage(cnt);
            if (tempPage == null) {
                break;
            } else {
                builder.append(tempPage.getClass()).append("\n");
            }
            cnt++;
        }
        LogUtils.error(TAG, builder.toString());
    }

    @Override
    public void onUserLoginFailed(int errorCode, String errorInfo) {
        dismissLoadingDialog();
        showAlertToast(errorInfo);

    }

    @Override
    public void onUserLogout() {

    }

    /**
     * Runs its body only while isTitleShow is false, then sets it to true. The title animates in
     * on the first focus of any field and is not reverted when focus is lost.
     */
    private void isShowTitle() {
        if ((etPhoneCodeFocus || etPhoneNumFocus || etPhonePwdFocus) && !isTitleShow) {
            mActionBar.setTitleAmineIn("注册");
            tvWelcome.setVisibility(View.GONE);
            isTitleShow = !isTitleShow;
        }
    }


    private boolean etPhoneNumFocus, etPhonePwdFocus, etPhoneCodeFocus, isTitleShow = false;

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
        pcv.release();
    }

    private void actionLogin() {
        navigator.forward("app://DMLoginPage?@animate=null");
    }

    // 收到网关动作事件时关闭验证码弹框
    public void onEventMainThread(GatewayActionEvent event) {
        if (!TextUtils.isEmpty(event.getAction())) {
            if (validCodeDialog != null && validCodeDialog.isShowing()) {
                validCodeDialog.dismiss();
            }
        }
    }

}
