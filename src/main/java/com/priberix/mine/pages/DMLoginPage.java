/*
 * Runs the login page, which offers SMS-code login, password login, WeChat authorization and an
 * Alipay bind entry. Two PwdChangeView cards, pcv1 and pcv2, are bound at init to the password and
 * code roles, and the toggle methods slide one in while hiding the other. Submitting a card, or
 * the WeChat chain from broadcast receiver through access token and user info, ends in a
 * UserManager login call. Results come back through the UserListener callbacks, which toast, post
 * a refresh event and either pop the flow or navigate to successUrl. FLAG_SECURE is set while the
 * page is shown and cleared when it is hidden or destroyed.
 */
package com.priberix.mine.pages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.module.event.RefreshModuleEvent;
import com.priberix.framework.module.listener.UserListener;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.MD5enc;
import com.priberix.framework.utils.ResUtils;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ViewUtils;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.gacommon.common.PageCallback;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.gastorage.GAStorage;
import com.priberix.mine.R;
import com.priberix.mine.constant.ApiData;
import com.wm.priberix.business.event.BlankEvent;
import com.wm.priberix.wxapi.WxPayManager;
import com.wm.priberix.views.dialog.GraphCode;
import com.wm.priberix.business.dto.WechatAccessToken;
import com.wm.priberix.business.dto.WechatUserInfo;
import com.wm.priberix.util.ComUtils;
import com.wm.priberix.business.dto.BusinessTokenDto;
import com.wm.priberix.pages.mine.user.alipay.AlipayBinder;
import com.wm.priberix.pages.mine.user.view.ball.BallView;
import com.wm.priberix.business.user.UserInfoPo;
import com.priberix.mine.view.user.UserManager;
import com.wm.priberix.business.http.param.GetCodeParams;
import com.priberix.setting.po.CodePo;
import com.priberix.setting.view.code.CodeManager;
import com.priberix.setting.view.code.PwdChangeView;
import com.priberix.setting.view.code.listener.OnCodeListener;
import com.priberix.setting.view.code.listener.OnSubmitListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;

/**
 * 登录
 */
public class DMLoginPage extends BasePage implements UserListener {

    private static final String TAG = "LoginPage";
    /**
     * 微信
     */
    public static final String LOGIN_WECHAT = "login.wechat";
    private static final int AUTH_FLAG = 1000;
    private PwdChangeView pcv1;
    private PwdChangeView pcv2;
    private PwdChangeView pcvCode;
    private PwdChangeView pcvPwd;
    private ImageView ivLoginByWechat;
    private ImageView ivLoginByAlipay;
    private boolean isFirstCode = true;
    private String phone;
    private String authCode;
    private String businessToken;
    private int checktimes;
    /**
     * Stays 0 unless set elsewhere; in onPageInit only the value 1 (or a last-login type of 1)
     * opens the page in password mode.
     */
    private int loginType = 0;
    private CustomActionBar mActionBar;
    /**
     * True while the password card is the active one; read by the menu toggle and by
     * onPageWillBeHidden to pick the tab title and id.
     */
    private boolean isPwdMode = false;
    private String acc;
    private String accPwd;
    private WechatLoginRecvicer mWechatLoginRecvicer;
    private BallView mTopBackground;
    private String successUrl;
    private String bizSource;
    private String properties;
    private String sysMethod;
    /**
     * The flow pushed here is ended by the popFlow calls in goBack and onUserLogin.
     */
    public DMLoginPage(Context context) {
        super(context);
        GANavigator.getInstance().pushFlow();
    }


    /**
     * Uses the global navigator with no callback, and animation on by way of the next overload.
     */
    public static void actionToLogin() {
        actionToLogin(GANavigator.getInstance(), null);
    }

    public static void actionToLogin(GANavigator navigator, PageCallback callback) {
        actionToLogin(navigator, true, callback);
    }

    /**
     * Returns without navigating when the top page is already a DMLoginPage, so repeated calls do
     * not stack login pages. The full overload below skips this check.
     */
    public static void actionToLogin(GANavigator navigator, boolean animate, PageCallback callback) {
        if (navigator.getTopPage() instanceof DMLoginPage) {
            return;
        }
        actionToLogin(navigator, animate, callback, 0, "", "", "", "");
    }

    public static void actionToLogin(GANavigator navigator,
                                     boolean animate, PageCallback callback, int type, String url,
                                     String sysMethod, String bizSource, String properties) {

        if (bizSource == null || TextUtils.isEmpty(bizSource)) {
            bizSource = "";
        }
        if (properties == null || TextUtils.isEmpty(properties)) {
            properties = "";
        }
        // The only difference between the branches is the @animate value: pushtop when animating,
        // null otherwise.
        if (animate) {
            navigator.forward("app://DMLoginPage?@animate=pushtop&loginType=" + type + "&successUrl=" + url
                    + "&sysMethod=" + sysMethod +"&bizSource=" + bizSource + "&properties=" + properties, callback);
        } else {
            navigator.forward("app://DMLoginPage?@animate=null&loginType=" + type + "&successUrl=" + url
                    + "&sysMethod=" + sysMethod +"&bizSource=" + bizSource + "&properties=" + properties, callback);
        }
    }

    /**
     * Public entry for switching an already-open page: it stores the success target and sources,
     * then type 1 animates to password mode and any other type animates to code mode. While a
     * toggle animation is running the switch is dropped, but the stored fields are still updated.
     */
    public void actionToLoginTab(int type, String url, String bizSource, String properties) {
        successUrl = url;
        if (bizSource == null || TextUtils.isEmpty(bizSource)) {
            bizSource = "";
        }
        if (properties == null || TextUtils.isEmpty(properties)) {
            properties = "";
        }
        this.bizSource = bizSource;
        this.properties = properties;
        if (type == 1) {
            changeToPwdLogin(true);
        } else {
            changeToPhoneCodeLogin(true);
        }
    }

    /**
     * Shared by all four slide animations; tension 0.5 gives a small overshoot past the final
     * position before settling.
     */
    private Interpolator interpolator = new OvershootInterpolator(0.5f);
    private TranslateAnimation leftInAnim;
    private TranslateAnimation rightOutAnim;
    private TranslateAnimation rightInAnim;
    private TranslateAnimation leftOutAnim;
    /**
     * In milliseconds. The same value sets the slide duration and the postDelayed hide in both
     * toggle methods, so the outgoing card disappears just as its slide ends.
     */
    private static final int ANIMATION_DURATION = 800;
    /**
     * Guards against overlapping toggles. It is set on entry and cleared either immediately (no
     * animation) or by the delayed runnable, so a second tap within 800 ms is ignored.
     */
    private boolean isDoingToggleAnimation = false;
    private void changeToPwdLogin(boolean animation) {
        if (isDoingToggleAnimation) {
            return;
        }
        isDoingToggleAnimation = true;
        isPwdMode = true;
        mActionBar.setMenuTitle("验证码登录");
        // Carries the typed phone number over to the other card so the user does not retype it. An
        // empty value is skipped, which keeps an existing number in the target card.
        String phoneNumFormat = pcvCode.getPhoneNumFormat();
        if (!TextUtils.isEmpty(phoneNumFormat)) {
            pcvPwd.setPhoneNumFormat(phoneNumFormat);
        }
        pcvPwd.setCcbProtocolViewVisibility(View.GONE);
        // With animation, both cards are made visible and slide, and only after ANIMATION_DURATION
        // is the code card hidden. Without animation the visibilities are set at once.
        if (animation) {
            showCardViewToggleAnimation();
            pcvCode.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pcvCode.setVisibility(View.GONE);
                    isDoingToggleAnimation = false;
                }
            }, ANIMATION_DURATION);
        } else {
            pcvCode.setVisibility(View.GONE);
            pcvPwd.setVisibility(View.VISIBLE);
            isDoingToggleAnimation = false;
        }
    }

    /**
     * Mirror of changeToPwdLogin: the phone number flows from the password card to the code card
     * and the menu title offers the password mode back.
     */
    private void changeToPhoneCodeLogin(boolean animation) {
        if (isDoingToggleAnimation) {
            return;
        }
        isDoingToggleAnimation = true;
        isPwdMode = false;
        mActionBar.setMenuTitle("密码登录");
        String phoneNumFormat = pcvPwd.getPhoneNumFormat();
        if (!TextUtils.isEmpty(phoneNumFormat)) {
            pcvCode.setPhoneNumFormat(phoneNumFormat);
        }
        pcvCode.setCcbProtocolView();
        if (animation) {
            showCardViewToggleAnimation();
            pcvPwd.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pcvPwd.setVisibility(View.GONE);
                    isDoingToggleAnimation = false;
                }
            }, ANIMATION_DURATION);
        } else {
            pcvPwd.setVisibility(View.GONE);
            pcvCode.setVisibility(View.VISIBLE);
            isDoingToggleAnimation = false;
        }
    }

    @Override
    public void onPageWillBeHidden() {
        // Both tab fields are set before the base hiding logic runs: password mode gives "密码登录"
        // and "2", code mode gives "验证码登录" and "1".
        pageTabTitle = isPwdMode ? "密码登录" : "验证码登录";
        pageTabId = isPwdMode ? "2" : "1";
        super.onPageWillBeHidden();
        // Keyboards for both cards are hidden because either card may hold focus. The background
        // animation is stopped here and restarted in onPageDidShown.
        AndroidUtil.isShowKeyboard(getContext(), pcv1.etPhoneNum, false);
        AndroidUtil.isShowKeyboard(getContext(), pcv2.etPhoneNum, false);
        mTopBackground.stop();
    }

    @Override
    public void onPageDidShown() {
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays while the
        // credential forms are visible.
        baseActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        super.onPageDidShown();
        UserManager.getInstance().registerUserListener(this);
        mTopBackground.start();
        // Cleared on each show so a back tap from an earlier display does not stop onUserLogin
        // from popping the flow.
        isBackClicked = false;
    }


    /**
     * Set by goBack. onUserLogin checks it so that a login finishing after the user already left
     * does not pop the flow a second time.
     */
    private boolean isBackClicked = false;

    @Override
    public void onPageInit() {
        super.onPageInit();
        setStatusBarDarkValue(false);
        // The receiver gets the WeChat authorization code as the "code" extra and starts the token
        // exchange. It is unregistered in onPageDestroy.
        mWechatLoginRecvicer = new WechatLoginRecvicer();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.wm.dmallwechat.login.action");
        intentFilter.setPriority(Integer.MAX_VALUE);
        LocalBroadcastManager.getInstance(baseActivity).registerReceiver(mWechatLoginRecvicer, intentFilter);
        pcv1 = (PwdChangeView) findViewById(R.id.login_card_view_1);
        pcv2 = (PwdChangeView) findViewById(R.id.login_card_view_2);
        // Needed so onEventMainThread(BlankEvent) is delivered; balanced by unregister in
        // onPageDestroy.
        EventBus.getDefault().register(this);
        mActionBar.setActionBarIconLeft(ResUtils.getDrawableResById(getContext(), R.drawable.common_ic_login_close_icon));
        mActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                goBack();
            }
        });
        mActionBar.setMenuTitleListener(new CustomActionBar.MenuTitleListener() {
            @Override
            public void clickMenuTitle() {
                if (isPwdMode) {
                    changeToPhoneCodeLogin(true);
                } else {
                    changeToPwdLogin(true);
                }
            }
        });
        ivLoginByWechat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Taps that AndroidUtil.isFastClick(2000) flags are ignored, so a double tap does
                // not send two authorization requests.
                if (AndroidUtil.isFastClick(2000)) {
                    return;
                }
                loginByWechat();
            }
        });

        ivLoginByAlipay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (AndroidUtil.isFastClick(2000)) {
                    return;
                }
                new AlipayBinder(baseActivity).startAlipayBind(bizSource, properties);
            }
        });
        String lastLoginPhone = UserManager.getInstance().getLastLoginPhone();
        // Chooses which physical card plays which role. A password preference, from the page
        // argument or the last login's stored type 1 (written by submit), makes pcv1 the password
        // card; otherwise pcv2 is. The roles must be assigned before the toggle and init calls,
        // which dereference pcvPwd and pcvCode.
        if (loginType == 1 || UserManager.getInstance().getLastLoginPhoneType() == 1) {
            pcvPwd = pcv1;
            pcvCode = pcv2;
            changeToPwdLogin(false);
        } else {
            pcvPwd = pcv2;
            pcvCode = pcv1;
            changeToPhoneCodeLogin(false);
        }
        // Both cards are pre-filled with the last login phone after the roles are fixed.
        initPwdView(lastLoginPhone);
        initSmsCodeView(lastLoginPhone);
        // Both listeners route to submit, which dispatches on the card's own type rather than on
        // which field holds it, so the swapped roles need no special handling.
        pcv1.setOnSubmitListener(new OnSubmitListener() {
            @Override
            public void onSubmit() {
                submit(pcv1);
            }
        });
        pcv2.setOnSubmitListener(new OnSubmitListener() {
            @Override
            public void onSubmit() {
                submit(pcv2);
            }
        });
        pcvCode.setCcbProtocolView();
    }

    /**
     * 密码登录页面初始化
     */
    private void initPwdView(String lastLoginPhone) {
        // Type 1 marks this card as the password form; submit relies on this value.
        pcvPwd.setType(1, getNavigator());
        pcvPwd.etPhoneNum.setText(lastLoginPhone);
    }

    /**
     * 验证码登录页面初始化
     */
    private void initSmsCodeView(String lastLoginPhone) {
        pcvCode.etPhoneNum.setText(lastLoginPhone);
        // Type 0 marks the code form. The next listener validates the phone format before asking
        // the server to send a code.
        pcvCode.setType(0, getNavigator());
        pcvCode.setOnCodeListener(new OnCodeListener() {
            @Override
            public void onCode(boolean isVoiceCode) {
                if (!StringUtil.isPhone(pcvCode.getPhoneNum())) {
                    showAlertToast("手机号码格式不正确");
                    return;
                }
                getValidCode(pcvCode.getPhoneNum(), "login", "", isVoiceCode);
                AndroidUtil.isShowKeyboard(getContext(), pcvCode.etPhoneNum, false);
            }
        });
        // Restores the voice-code availability and the resend countdown from the shared login
        // CodePo, so an earlier send keeps its state across page openings. This call passes false,
        // while a fresh successful send passes true.
        pcvCode.setCanUseVoiceValidCode(CodeManager.getInstance().getLogin().canUseVoiceValidCode);
        pcvCode.tvGetCode.start(CodeManager.getInstance().getLogin(), false);
        // Picture-captcha dialog that getValidCode's error handler opens. On confirm it
        // re-requests the code with the trimmed captcha and the dialog's own voice flag, and
        // rejects empty input with a toast.
        mGraphCode = new GraphCode(getContext());
        mGraphCode.setConfirmListener(new GraphCode.ConfirmListener2() {
            @Override
            public void onConfirm() {
                String code = mGraphCode.getCodeInput().getText().toString().trim();
                if (StringUtil.isEmpty(code)) {
                    showAlertToast("验证码不能为空");
                    return;
                }
                getValidCode(pcvCode.getPhoneNum(), "login", mGraphCode.getCodeInput().getText().toString().trim(),
                        mGraphCode.isVoiceValidate());
            }
        });
    }

    /**
     * Slide direction depends on which card is currently visible, not on the target mode. If pcv1
     * is showing, pcv1 leaves to the left and pcv2 enters from the right; otherwise pcv1 enters
     * from the left and pcv2 leaves to the right. Both are set visible so both can be seen
     * sliding.
     */
    private void showCardViewToggleAnimation() {
        pcv1.clearAnimation();
        pcv2.clearAnimation();
        if (pcv1.getVisibility() == View.VISIBLE) {
            doRightInAnim();
        } else {
            doLeftInAnim();
        }
        pcv1.setVisibility(View.VISIBLE);
        pcv2.setVisibility(View.VISIBLE);
    }

    /**
     * Animations are built once and reused. Offsets are fractions of the parent width: rightIn
     * goes from 1.0 to 0 and leftOut from 0 to -1. setFillAfter(false) returns each view to its
     * layout position when the slide ends.
     */
    private void doRightInAnim() {
        if (rightInAnim == null) {
            rightInAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                    0f, Animation.RELATIVE_TO_PARENT, 0f
            );
            rightInAnim.setDuration(ANIMATION_DURATION);
            rightInAnim.setFillAfter(false);
            rightInAnim.setInterpolator(interpolator);
        }
        if (leftOutAnim == null) {
            leftOutAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT,
                    0f, Animation.RELATIVE_TO_PARENT, 0f
            );
            leftOutAnim.setDuration(ANIMATION_DURATION);
            leftOutAnim.setFillAfter(false);
            leftOutAnim.setInterpolator(interpolator);
        }
        pcv1.startAnimation(leftOutAnim);
        pcv2.startAnimation(rightInAnim);
    }

    /**
     * Reverse pair: leftIn moves pcv1 from -1.0 to 0 of the parent width, and rightOut moves pcv2
     * from 0 to 1.0.
     */
    private void doLeftInAnim() {
        if (leftInAnim == null) {
            leftInAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                    0f, Animation.RELATIVE_TO_PARENT, 0f
            );
            leftInAnim.setDuration(ANIMATION_DURATION);
            leftInAnim.setFillAfter(false);
            leftInAnim.setInterpolator(interpolator);
        }
        if (rightOutAnim == null) {
            rightOutAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT,
                    0f, Animation.RELATIVE_TO_PARENT, 0f
            );
            rightOutAnim.setDuration(ANIMATION_DURATION);
            rightOutAnim.setFillAfter(false);
            rightOutAnim.setInterpolator(interpolator);
        }
        pcv1.startAnimation(leftInAnim);
        pcv2.startAnimation(rightOutAnim);
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public boolean onEnableBackPressed() {
        // Hardware back takes the same path as the close icon, which marks isBackClicked and pops
        // the flow with back=true.
        goBack();
        return false;
    }

    private GraphCode mGraphCode;

    @Override
    public void onPageDestroy() {
        // The field is nulled after unregistering so a repeated destroy skips the receiver.
        if (mWechatLoginRecvicer != null) {
            LocalBroadcastManager.getInstance(baseActivity).unregisterReceiver(mWechatLoginRecvicer);
            mWechatLoginRecvicer = null;
        }
        UserManager.getInstance().unregisterUserListener(this);
        pcv1.onDestroy();
        pcv2.onDestroy();
        EventBus.getDefault().unregister(this);
        mTopBackground.release();
        // Clears the secure flag in case the page is destroyed without onPageDidHidden running
        // first.
        baseActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onUserLoginInProgress() {
        showLoadingDialog();
    }

    @Override
    public void onUserLogin() {
        // Reports a statistics event for login types 2 and 1 only; other types skip straight to
        // the common success handling.
        switch (UserManager.getInstance().getLoginType()) {
            case 2:
                ThrdStatisticsAPI.onEvent(getContext(), "quick_login_success");
                break;
            case 1:
                ThrdStatisticsAPI.onEvent(getContext(), "account_login_success");
                break;
        }
        showSuccessToast("登录成功");
        dismissLoadingDialog();
        // Posts a RefreshModuleEvent(true) before any navigation so listeners refresh with the new
        // login state.
        postEvent();
        // With no successUrl the page just pops with isSuccess=true. With a successUrl and an
        // unbind-phone login type, it pops and after 450 ms shows the bind-phone dialog carrying
        // successUrl and the sources. Otherwise it clears the stack and opens successUrl.
        if (TextUtils.isEmpty(successUrl)) {
            if (!isBackClicked) {
                popFlow("@animate=popbottom&isSuccess=true");
            }
        } else {
            if (UserManager.getInstance().isUnbindPhoneLoginType()){
                if (!isBackClicked) {
                    popFlow("@animate=popbottom&isSuccess=true");
                }
                ThreadUtils.postOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.showBindPhoneDialog(getContext(), GANavigator.getInstance(), successUrl, bizSource, properties);
                    }
                }, 450);
            } else {
                goWithClearPush();
            }
        }
    }

    private void goWithClearPush() {
        if (TextUtils.isEmpty(sysMethod)) {
            GANavigator.getInstance().goWithClearPush("forward", URLDecoder.decode(successUrl));
        } else {
            GANavigator.getInstance().goWithClearPush(sysMethod, URLDecoder.decode(successUrl));
        }
    }

    private void postEvent() {
        RefreshModuleEvent refreshModuleEvent = new RefreshModuleEvent(true);
        EventBus.getDefault().post(refreshModuleEvent);
    }

    @Override
    public void onUserLogout() {

    }

    @Override
    public void onUserLoginFailed(String code, String errorMsg) {
        dismissLoadingDialog();
        // When the current login type is 3, a failure is not shown. Instead unbindPhone completes
        // login locally from the WeChat profile saved in getUserInfo.
        if (isLoginWechatUnbindPhone()) {
            unbindPhone();
        } else {
            DMLog.i(TAG, "onUserLoginFailed code is " + code + " ; errorMsg is " + errorMsg);
            showAlertToast(errorMsg);
        }
    }

    private boolean isLoginWechatUnbindPhone(){
        return UserManager.getInstance().getLoginType() == 3;
    }

    private boolean isLoginAlipayUnbindPhone(){
        return UserManager.getInstance().getLoginType() == 6;
    }
    private void goBack() {
        isBackClicked = true;
        popFlow("@animate=popbottom&back=true");
    }

    /**
     * Dispatches on the card type set at init: 0 is code login, 1 is password login. Each branch
     * stops at the first empty field with a toast.
     */
    private void submit(PwdChangeView pwdChangeView) {
        DMLog.d(TAG, "onBtnLogin");
        switch (pwdChangeView.getType()) {
            case 0:
                //验证码登录页面
                if (!pwdChangeView.getProtocolChecked()) {
                    // Only the code path requires the agreement checkbox.
                    showAlertToast("请勾选并同意多点《用户协议》和《隐私政策》");
                    return;
                }
                phone = pwdChangeView.getPhoneNum();
                authCode = pwdChangeView.getCode();
                if (StringUtil.isEmpty(phone)) {
                    showAlertToast("请输入手机号码");
                    return;
                }
                if (StringUtil.isEmpty(authCode)) {
                    showAlertToast("请输入验证码");
                    return;
                }
                // The second argument records the login kind, and onPageInit reads type 1 to
                // reopen in password mode next time.
                UserManager.getInstance().updateLastLoginPhone(phone, 2);
                // The business token comes from the shared login CodePo, which getValidCode fills
                // on a successful send.
                UserManager.getInstance().phoneLogin(phone, authCode, CodeManager.getInstance().getLogin().businessToken,
                        pwdChangeView.getCcbProtocolChecked(), "1", bizSource, properties);
                break;
            case 1:
                //密码登录页面
                acc = pwdChangeView.getPhoneNum();
                accPwd = pwdChangeView.getPwd();
                if (StringUtil.isEmpty(acc)) {
                    showAlertToast("请输入账号");
                    return;
                }
                if (StringUtil.isEmpty(accPwd)) {
                    showAlertToast("请输入密码");
                    return;
                }
                UserManager.getInstance().updateLastLoginPhone(acc, 1);
                // Always passes checktimes 1, so checkUserLogin transforms the password with
                // MD5enc.MD5_2.
                checkUserLogin(acc, accPwd, 1, bizSource, properties);
                break;
        }
    }

    /**
     * checktimes picks the password transform: 2 uses MD5_1 and 1 uses MD5_2. Any other value
     * leaves loginPwd null. The value is also kept in the checktimes field.
     */
    private void checkUserLogin(String account, String password, int checktimes, String bizSource, String properties) {
        String loginPwd = null;
        this.checktimes = checktimes;
        switch (this.checktimes) {
            case 2:
                loginPwd = MD5enc.MD5_1(password);
                break;
            case 1:
                loginPwd = MD5enc.MD5_2(password);
                break;
        }
        if (bizSource == null || TextUtils.isEmpty(bizSource)) {
            bizSource = "";
        }
        if (properties == null || TextUtils.isEmpty(properties)) {
            properties = "";
        }
        UserManager.getInstance().login(account, loginPwd, checktimes, 0, null, bizSource, properties);
    }

    private void loginByWechat() {

        ThrdStatisticsAPI.onEvent(getContext(), "wechat_login");
        // Stops with a toast before building a request when the WeChat app is absent.
        if (!WxPayManager.getInstance().isWxAppInstalled()) {
            showAlertToast("安装微信后再试试看吧!");
            return;
        }
        IWXAPI iwxapi = WxPayManager.getInstance().getWxApi();
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state is set to LOGIN_WECHAT; the authorization result reaches this page as a local
        // broadcast handled by WechatLoginRecvicer.
        req.state = LOGIN_WECHAT;
        iwxapi.sendReq(req);
    }

    /**
     * 获取validcode
     *
     * @param type        login：登录
     * @param captcha     验证码信息 --（图片验证码）
     */
    private void getValidCode(String phone, String type, String captcha, boolean isVoiceCode) {
        // The success handler reads the phone from pcvCode, so this is used only for the code
        // card.
        GetCodeParams getCodeParams = new GetCodeParams(phone, type, captcha, isVoiceCode);
        RequestManager.getInstance().post(ApiData.GetCode.URL, getCodeParams.toJsonString(), BusinessTokenDto.class, new RequestListener<BusinessTokenDto>() {
            @Override
            public void onLoading() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(BusinessTokenDto validatePo) {
                dismissLoadingDialog();

                if (mGraphCode != null) {
                    mGraphCode.dismiss();
                }
                CodePo codePo = CodeManager.getInstance().getLogin();
                codePo.phone = pcvCode.getPhoneNumFormat();
                // The token and voice flag are stored in the shared CodePo only when the response
                // has a non-empty token, so an empty response keeps the previous token.
                if (!StringUtil.isEmpty(validatePo.businessToken)) {
                    businessToken = validatePo.businessToken;
                    codePo.businessToken = businessToken;
                    codePo.canUseVoiceValidCode = validatePo.voiceCodeCanUse;
                }
                // The resend countdown restarts only for SMS; a voice-code request leaves it as
                // is.
                if (!isVoiceCode) {
                    pcvCode.tvGetCode.start(codePo, true);
                }
                CodeManager.saveGetValidateCodeInfo(codePo.type, isVoiceCode); // 保存
                // Unlike the CodePo update above, the card's voice option always follows the
                // response.
                pcvCode.setCanUseVoiceValidCode(validatePo.voiceCodeCanUse);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                dismissLoadingDialog();
                // The captcha input is cleared so a rejected code is not resent.
                if (mGraphCode != null) {
                    mGraphCode.getCodeInput().setText("");
                }
                // Error "100405" opens the captcha dialog with a fixed black title and returns
                // without a toast. "100403" only retitles the dialog in orange and still toasts.
                // "100404" and "100402" open the dialog showing the server message in orange and
                // return. Any other code just toasts the message.
                if ("100405".equals(errorCode)) {
                    mGraphCode.showWithParams(pcvCode.getPhoneNum(), type, isVoiceCode);
                    mGraphCode.setTitle("输入图片验证码");
                    mGraphCode.setTitleColor(getColor(R.color.black_222));
                    ComUtils.isShowKeyboard2(getContext(), mGraphCode.getCodeInput(), true);
                    return;
                } else if ("100403".equals(errorCode)) {
                    mGraphCode.setTitle(errorMsg);
                    mGraphCode.setTitleColor(getColor(R.color.color_ff680a));
                } else if ("100404".equals(errorCode) || "100402".equals(errorCode)) {
                    mGraphCode.showWithParams(pcvCode.getPhoneNum(), type, isVoiceCode);
                    mGraphCode.setTitle(errorMsg);
                    mGraphCode.setTitleColor(getColor(R.color.color_ff680a));
                    ComUtils.isShowKeyboard2(getContext(), mGraphCode.getCodeInput(), true);
                    return;
                }
                showAlertToast(errorMsg);
            }
        });
    }

    /**
     * Each broadcast starts one token exchange with the code extra it carries.
     */
    private class WechatLoginRecvicer extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            DMLog.e(TAG, "onReceive");
            String code = intent.getStringExtra("code");
            getAccessToken(code);
        }
    }

    /**
     * The loading dialog stays up across both chained requests. It is dismissed here only on
     * failure; on success it stays until the UserListener callbacks dismiss it.
     */
    private void getAccessToken(String code) {
        showLoadingDialog();
        RequestManager.getInstance().get(ApiData.getAccessUrl(code), WechatAccessToken.class, new RequestListener<WechatAccessToken>() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess(WechatAccessToken WechatAccessToken) {
                DMLog.d(TAG, "response=" + WechatAccessToken);
                if (WechatAccessToken != null) {
                    // The token is stored on UserManager before the user-info request that uses
                    // its access_token and openid.
                    UserManager.getInstance().setWechatAccessToken(WechatAccessToken);
                    getUserInfo(WechatAccessToken.access_token, WechatAccessToken.openid);
                } else {
                    showAlertToast("微信登录失败，请重试");
                    dismissLoadingDialog();
                }

            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                dismissLoadingDialog();
                showAlertToast("网络异常，微信登录失败，请重试");
            }
        });
    }

    private void getUserInfo(String access_token, String openid) {
        RequestManager.getInstance().get(ApiData.getUserInfoUrl(access_token, openid), WechatUserInfo.class, new RequestListener<WechatUserInfo>() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess(WechatUserInfo WechatUserInfo) {

                ThrdStatisticsAPI.onEvent(getContext(), "wechat_login_success");
                DMLog.d(TAG, "response=" + WechatUserInfo.toString());
                // The stored profile is what unbindPhone later reads. Login is keyed by unionid
                // together with the page's sources.
                UserManager.getInstance().setWechatUserInfo(WechatUserInfo);
                UserManager.getInstance().loginWechat(WechatUserInfo.unionid, bizSource, properties);

            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                dismissLoadingDialog();
                showAlertToast("网络异常，微信登录失败，请重试");
            }
        });
    }

    /**
     * Builds a UserInfoPo from the stored WeChat unionid, nickname and avatar URL, writes the same
     * three values to GAStorage under user.* keys, then reports login success through UserManager.
     */
    private void unbindPhone(){
        UserInfoPo userInfoPo = new UserInfoPo();
        userInfoPo.weChatId = UserManager.getInstance().getWechatUserInfo().unionid;
        userInfoPo.nickname = UserManager.getInstance().getWechatUserInfo().nickname;
        userInfoPo.iconImage = UserManager.getInstance().getWechatUserInfo().headimgurl;
        UserManager.getInstance().setUserInfo(userInfoPo);
        GAStorage.getInstance().set("user.nickname", userInfoPo.nickname);
        GAStorage.getInstance().set("user.weChatId", userInfoPo.weChatId);
        GAStorage.getInstance().set("user.iconImage", userInfoPo.iconImage);
        UserManager.getInstance().loginSuccess(userInfoPo);
    }

    @Override
    public void onPageDidHidden() {
        // Clears the flag set in onPageDidShown so pages shown after this one are not blocked from
        // capture.
        baseActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        super.onPageDidHidden();
    }

    /**
     * EventBus calls methods with this name on the main thread, so the card view can be updated
     * directly.
     */
    public void onEventMainThread(BlankEvent event) {
        pcvCode.setCcbProtocolView();
    }
}
