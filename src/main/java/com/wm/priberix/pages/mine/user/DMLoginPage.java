/*
 * Runs a login page that offers SMS-code login and password login on two cards that slide past
 * each other, plus WeChat and AlipayBinder entry points. The static actionToLogin methods build
 * the navigation URL that opens the page. onPageInit wires the views, decides which of the two
 * cards plays which role from the saved account type, and binds their submit buttons to submit,
 * which validates input and hands credentials to UserManager. UserManager reports back through the
 * UserListener callbacks, where onUserLogin decides where to navigate and onUserLoginFailed shows
 * the error or finishes a WeChat-only login. For WeChat, an auth request is sent, then a local
 * broadcast carries the code through an access-token request and a user-info request into
 * UserManager.loginByWechat. Everything registered in onPageInit and onPageDidShown is undone in
 * onPageDestroy.
 */
package com.wm.priberix.pages.mine.user;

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
import com.priberix.framework.module.listener.UserListener;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.MD5enc;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.gacommon.common.PageCallback;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.gastorage.GAStorage;
import com.priberix.setting.po.CodePo;
import com.priberix.setting.utils.ViewUtils;
import com.priberix.setting.view.code.CodeManager;
import com.priberix.setting.view.code.PwdChangeView;
import com.priberix.setting.view.code.listener.OnCodeListener;
import com.priberix.setting.view.code.listener.OnSubmitListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.BusinessTokenDto;
import com.wm.priberix.business.dto.WechatAccessToken;
import com.wm.priberix.business.dto.WechatUserInfo;
import com.wm.priberix.business.event.BlankEvent;
import com.wm.priberix.business.event.RefreshEvent;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.http.param.GetCodeParams;
import com.wm.priberix.business.user.UserInfoPo;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.CommonUtils2;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.mine.user.alipay.AlipayBinder;
import com.wm.priberix.pages.mine.user.view.ball.BallView;
import com.wm.priberix.views.dialog.GraphCode;
import com.wm.priberix.views.homepage.HomePageGotoManager;
import com.wm.priberix.wxapi.WxPayManager;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;

/**
 * Implements UserListener so that UserManager can drive the loading dialog and post-login
 * navigation. The listener is registered in onPageDidShown and removed in onPageDestroy.
 */
public class DMLoginPage extends BasePage implements UserListener {

    private static final String TAG = "LoginPage";

    /**
     * Registered in onPageInit and set back to null in onPageDestroy, so it is unregistered at
     * most once.
     */
    private WechatLoginReceiver mWechatLoginRecvicer;

    /**
     * pcv1 and pcv2 are the two cards at fixed positions in the layout, and the slide animations
     * always move these two. pcvCode and pcvPwd are role aliases onto the same two objects,
     * assigned in onPageInit, and mode switching works through the roles.
     */
    private PwdChangeView pcv1;
    private PwdChangeView pcv2;
    private PwdChangeView pcvCode;
    private PwdChangeView pcvPwd;

    /**
     * Created in initSmsCodeView and reused for every image-code prompt raised by getValidCode
     * errors.
     */
    private GraphCode mGraphCode;

    /**
     * The phone and code from the last code-mode submit.
     */
    private String phone;

    private String authCode;

    private boolean isFirstCode = true;

    /**
     * When empty, a successful login just pops the page. Otherwise it is URL-decoded and opened by
     * goWithClearPush, or by the bind-phone dialog for special logins.
     */
    private String successUrl;

    /**
     * Taken from a successful code request and also copied into CodeManager's login state, which
     * submit reads.
     */
    private String businessToken;

    /**
     * Normalized to "" wherever they enter, and passed along to every login and AlipayBinder call.
     */
    private String bizSource;
    private String properties;

    /**
     * A value of 1 makes onPageInit start on the password card, whatever the saved account type
     * is.
     */
    private int loginType = 0;

    /**
     * Tracks which card the user is meant to see. It drives the menu-title toggle and the tab
     * title and id reported when the page is hidden.
     */
    private boolean isPwdMode = false;

    private CustomActionBar mActionBar;

    /**
     * Set on each password submit. checkUserLogin overwrites checktimes with the login type.
     */
    private String acc;
    private String accPwd;
    private int checktimes;

    private ImageView ivLoginByWechat;
    private ImageView ivLoginByAlipay;
    /**
     * The navigation method handed to Main.goWithClearPush. goWithClearPush uses "forward" when
     * this is empty.
     */
    private String sysMethod;
    private BallView mTopBackground;

    /**
     * Used as the slide length and as the postDelayed delay that hides the outgoing card, so the
     * card disappears just as its slide ends.
     */
    private static final int ANIMATION_DURATION = 800;

    /**
     * Sent as the state of the WeChat auth request.
     */
    public static final String LOGIN_WECHAT = "login.wechat";
    private static final int AUTH_FLAG = 1000;

    /**
     * Built lazily on first use by doRightInAnim or doLeftInAnim, then reused.
     */
    private TranslateAnimation leftInAnim;
    private TranslateAnimation rightInAnim;
    private TranslateAnimation leftOutAnim;
    private TranslateAnimation rightOutAnim;

    /**
     * Set while a card switch is running. Both change methods return at once while it is true.
     */
    private boolean isDoingToggleAnimation = false;

    /**
     * A tension of 0.5 gives the sliding card a slight overshoot before it settles.
     */
    private Interpolator interpolator = new OvershootInterpolator(.5f);

    public DMLoginPage(Context context) {
        super(context);
        // Starts a navigator flow. goBack and onUserLogin leave the page with popFlow.
        GANavigator.getInstance().pushFlow();
    }

    /**
     * Uses the home-page navigator, animates the page in, and passes no callback.
     */
    public static void actionToLogin() {
        actionToLogin(HomePageGotoManager.getInstance().getNavigator(), null);
    }

    public static void actionToLogin(GANavigator navigator, PageCallback callback) {
        actionToLogin(navigator, true, callback);
    }

    public static void actionToLogin(GANavigator navigator, boolean animate, PageCallback callback) {
        // Returns when a login page is already on top, so repeated triggers do not stack a second
        // one.
        if (navigator.getTopPage() instanceof DMLoginPage) {
            return;
        }
        actionToLogin(navigator, animate, callback, 0, "", "", "", "");
    }

    public static void actionToLogin(GANavigator navigator, boolean animate, PageCallback callback, int loginType, String successUrl, String sysMethod, String bizSource, String properties) {
        if (bizSource == null || TextUtils.isEmpty(bizSource)) {
            bizSource = "";
        }
        if (properties == null || TextUtils.isEmpty(properties)) {
            properties = "";
        }
        if (animate) {
            navigator.forward("app://DMLoginPage?@animate=pushtop&loginType=" + loginType + "&successUrl="
                    + successUrl + "&sysMethod=" + sysMethod + "&bizSource=" + bizSource + "&properties=" + properties, callback);
        } else {
            navigator.forward("app://DMLoginPage?@animate=null&loginType=" + loginType + "&successUrl="
                    + successUrl + "&sysMethod=" + sysMethod + "&bizSource=" + bizSource + "&properties=" + properties, callback);
        }
    }

    /**
     * Lets a caller switch tabs on a page that is already open. loginType 1 picks the password
     * card and any other value picks the code card, always animated. The switch is ignored while
     * another one is running.
     */
    public void actionToLoginTab(final int loginType, String successUrl, String bizSource, String properties) {
        this.successUrl = successUrl;

        bizSource = (bizSource == null || TextUtils.isEmpty(bizSource)) ? "" : bizSource;
        properties = (properties == null || TextUtils.isEmpty(properties)) ? "" : properties;

        this.bizSource = bizSource;
        this.properties = properties;

        if (loginType == 1) {
            changeToPwdLogin(true);
        } else {
            changeToPhoneCodeLogin(true);
        }
    }

    /**
     * Changes the menu title to the code-login label, which is the option to switch back. The
     * formatted phone number is carried over from the code card, so the user need not retype it.
     */
    private void changeToPwdLogin(boolean isAnimation) {
        if (isDoingToggleAnimation) return;
        isDoingToggleAnimation = true;

        isPwdMode = true;
        mActionBar.setMenuTitle("验证码登录");
        String phoneNumFormat = pcvCode.getPhoneNumFormat();
        // Copies the number only when the code card has one, so an empty card never wipes the
        // other card's text.
        if (!TextUtils.isEmpty(phoneNumFormat)) {
            pcvPwd.setPhoneNumFormat(phoneNumFormat);
        }
        pcvPwd.setCcbProtocolViewVisibility(View.GONE);
        // In the animated path both cards stay visible during the slide. The outgoing code card is
        // hidden, and the guard released, only after ANIMATION_DURATION.
        if (isAnimation) {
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
     * Mirror of changeToPwdLogin. It sets the menu title to the password-login label, carries the
     * number from the password card over to the code card, and refreshes the code card's protocol
     * view.
     */
    private void changeToPhoneCodeLogin(boolean isAnimation) {
        if (isDoingToggleAnimation) return;
        isDoingToggleAnimation = true;

        isPwdMode = false;
        mActionBar.setMenuTitle("密码登录");
        String phoneNumFormat = pcvPwd.getPhoneNumFormat();
        if (!TextUtils.isEmpty(phoneNumFormat)) {
            pcvCode.setPhoneNumFormat(phoneNumFormat);
        }
        pcvCode.setCcbProtocolView();
        if (isAnimation) {
            showCardViewToggleAnimation();
            // Hides the password card once the slide has finished, then lets the next toggle run.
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
        // Set before the base hide call, so that it sees the current mode: "2" for password, "1"
        // for code.
        pageTabTitle = isPwdMode ? "密码登录" : "验证码登录";
        pageTabId = isPwdMode ? "2" : "1";
        super.onPageWillBeHidden();

        //统一在这里处理软键盘收起
        CommonUtils2.toggleSoftInput(getContext() ,pcv1.etPhoneNum, false);
        CommonUtils2.toggleSoftInput(getContext() ,pcv2.etPhoneNum, false);

        // Paused while hidden and restarted in onPageDidShown.
        mTopBackground.stop();
    }

    @Override
    public void onPageDidShown() {
        // FLAG_SECURE keeps the window out of screenshots and screen recordings while credentials
        // are on screen. It is cleared in onPageDidHidden and onPageDestroy.
        baseActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        super.onPageDidShown();
        UserManager.getInstance().registerUserListener(this);

        mTopBackground.start();
        // Cleared on every show, so that a login finishing after the user comes back to the page
        // can pop it again.
        isBackClicked = false;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        setStatusBarDarkValue(false);

        //用于获取微信登录code
        mWechatLoginRecvicer = new WechatLoginReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.wm.dmallwechat.login.action");
        //设置比其他广播高
        filter.setPriority(Integer.MAX_VALUE);
        // The receiver is registered through LocalBroadcastManager, so it only gets broadcasts
        // sent inside this app's process.
        LocalBroadcastManager.getInstance(baseActivity).registerReceiver(mWechatLoginRecvicer, filter);

        pcv1 = (PwdChangeView) findViewById(R.id.login_card_view_1);
        pcv2 = (PwdChangeView) findViewById(R.id.login_card_view_2);

        // 注册eventbus
        EventBus.getDefault().register(this);
        // Both the action-bar back button and the system back key go through goBack.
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
            public void onClick(View v) {
                // Ignores the tap when CommonUtils2.isRapidClick(2000L) flags it, so a double tap
                // does not send two auth requests.
                if (CommonUtils2.isRapidClick(2000L)) {
                    return;
                }
                loginByWechat();
            }
        });
        ivLoginByAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils2.isRapidClick(2000L)) {
                    return;
                }

                // Makes a new binder on each tap and passes the page's bizSource and properties to
                // it.
                AlipayBinder alipayBinder = new AlipayBinder(baseActivity);
                alipayBinder.startAlipayBind(bizSource, properties);
            }
        });

        // The saved account fills both cards, so switching mode keeps the number.
        String lastLoginPhoneNum = UserManager.getInstance().getSavedAccount();

        // In both branches pcv1 ends up as the visible card, so showCardViewToggleAnimation can
        // pick its direction from pcv1 alone. Example: a last login by password saved type 1, so
        // pcv1 becomes the password card and pcv2 the hidden code card.
        if (loginType == 1 || UserManager.getInstance().getSavedAccountType() == 1) {
            pcvPwd = pcv1;
            pcvCode = pcv2;
            changeToPwdLogin(false);
        } else {
            pcvPwd = pcv2;
            pcvCode = pcv1;
            changeToPhoneCodeLogin(false);
        }

        // Must run after the roles are assigned, because both init methods write through pcvPwd
        // and pcvCode.
        initPwdView(lastLoginPhoneNum);
        initSmsCodeView(lastLoginPhoneNum);

        // Bound to the physical cards rather than the roles. submit works out the mode from the
        // type that setType gave each card.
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
     * Type 1 marks this card as the password card for submit.
     */
    private void initPwdView(String lastLoginPhoneNum) {
        pcvPwd.setType(1, getNavigator());
        pcvPwd.etPhoneNum.setText(lastLoginPhoneNum);
    }

    /**
     * Type 0 marks the code card. Its code button runs getValidCode only after a local
     * phone-format check.
     */
    private void initSmsCodeView(String lastLoginPhoneNum) {
        pcvCode.etPhoneNum.setText(lastLoginPhoneNum);

        pcvCode.setType(0, getNavigator());
        pcvCode.setOnCodeListener(new OnCodeListener() {
            @Override
            public void onCode(boolean isRetry) {
                if (!StringUtil.isPhone(pcvCode.getPhoneNum())) {
                    showAlertToast("手机号码格式不正确");
                    return;
                }
                // Scene "login" with no image code. The retry flag becomes the resend argument.
                getValidCode(pcvCode.getPhoneNum(), "login", "", isRetry);
                CommonUtils2.toggleSoftInput(getContext() ,pcvCode.etPhoneNum, false);
            }
        });
        // Restores voice-code availability and the countdown from CodeManager's shared login
        // state, so a countdown started earlier carries on after the page is reopened.
        pcvCode.setCanUseVoiceValidCode(CodeManager.getInstance().getLogin().canUseVoiceValidCode);
        pcvCode.tvGetCode.start(CodeManager.getInstance().getLogin(), false);

        mGraphCode = new GraphCode(getContext());
        mGraphCode.setConfirmListener(new GraphCode.ConfirmListener2() {

            @Override
            public void onConfirm() {
                // An empty image code is rejected locally. Otherwise the code request is repeated
                // with the typed image code, and the dialog's voice flag is passed as resend.
                if (StringUtil
                        .isEmpty(mGraphCode.getCodeInput().getText().toString().trim())) {
                    showAlertToast("验证码不能为空");
                    return;
                }
                getValidCode(pcvCode.getPhoneNum(), "login", mGraphCode.getCodeInput().getText().toString()
                        .trim(), mGraphCode.isVoiceValidate());
            }
        });
    }

    /**
     * 切换验证码登录和密码登录的卡片样式
     */
    private void showCardViewToggleAnimation() {
        // Cancels any slide still running so that the new one starts from the cards' layout
        // positions.
        pcv1.clearAnimation();
        pcv2.clearAnimation();

        // pcv1 可见时：pcv1 向左移出，pcv2 从右移入；否则 pcv1 从左移入，pcv2 向右移出
        if (pcv1.getVisibility() == View.VISIBLE) {
            doRightInAnim();
        } else {
            doLeftInAnim();
        }
        // Both cards must be visible for the slide to be seen. The caller hides the outgoing card
        // after ANIMATION_DURATION.
        pcv1.setVisibility(View.VISIBLE);
        pcv2.setVisibility(View.VISIBLE);
    }

    /**
     * RELATIVE_TO_PARENT values are fractions of the parent's width. rightInAnim moves from 1 to
     * 0, entering from one full width to the right, while leftOutAnim moves from 0 to -1, leaving
     * to the left. Because setFillAfter(false) is used, the views snap back to their layout
     * positions afterwards, and the outgoing card is then set to GONE.
     */
    private void doRightInAnim() {
        if (rightInAnim == null) {
            rightInAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1,
                    Animation.RELATIVE_TO_PARENT, 0,
                    Animation.RELATIVE_TO_PARENT, 0,
                    Animation.RELATIVE_TO_PARENT, 0);
            rightInAnim.setDuration(ANIMATION_DURATION);
            rightInAnim.setFillAfter(false);
            rightInAnim.setInterpolator(interpolator);
        }
        if (leftOutAnim == null) {
            leftOutAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                    Animation.RELATIVE_TO_PARENT, -1,
                    Animation.RELATIVE_TO_PARENT, 0,
                    Animation.RELATIVE_TO_PARENT, 0);
            leftOutAnim.setDuration(ANIMATION_DURATION);
            leftOutAnim.setFillAfter(false);
            leftOutAnim.setInterpolator(interpolator);
        }

        pcv1.startAnimation(leftOutAnim);
        pcv2.startAnimation(rightInAnim);
    }

    /**
     * Mirror of doRightInAnim. pcv1 enters from -1 to 0 while pcv2 leaves from 0 to 1.
     */
    private void doLeftInAnim() {
        if (leftInAnim == null) {
            leftInAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1,
                    Animation.RELATIVE_TO_PARENT, 0,
                    Animation.RELATIVE_TO_PARENT, 0,
                    Animation.RELATIVE_TO_PARENT, 0);
            leftInAnim.setDuration(ANIMATION_DURATION);
            leftInAnim.setFillAfter(false);
            leftInAnim.setInterpolator(interpolator);
        }
        if (rightOutAnim == null) {
            rightOutAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                    Animation.RELATIVE_TO_PARENT, 1,
                    Animation.RELATIVE_TO_PARENT, 0,
                    Animation.RELATIVE_TO_PARENT, 0);
            rightOutAnim.setDuration(ANIMATION_DURATION);
            rightOutAnim.setFillAfter(false);
            rightOutAnim.setInterpolator(interpolator);
        }

        pcv1.startAnimation(leftInAnim);
        pcv2.startAnimation(rightOutAnim);
    }

    /**
     * Set by goBack so that onUserLogin does not pop the page a second time after the user has
     * already left it.
     */
    private boolean isBackClicked = false;

    private void goBack() {
        isBackClicked = true;
        // Passes back=true so the receiver of the flow result can tell a user exit from the
        // isSuccess=true pop in onUserLogin.
        popFlow("@animate=popbottom&back=true");
    }

    @Override
    public boolean onEnableBackPressed() {
        // Handles the system back key itself through goBack.
        goBack();
        return false;
    }

    @Override
    public void onUserLoginInProgress() {
        showLoadingDialog();
    }

    @Override
    public void onUserLogin() {
        // Sends an analytics event only for login types 1 and 2. Other types go straight to the
        // toast.
        int loginType = UserManager.getInstance().getLoginType();
        switch (loginType) {
            case 1:
                ThrdStatisticsAPI.onEvent(getContext(), "account_login_success");
                break;
            case 2:
                ThrdStatisticsAPI.onEvent(getContext(), "quick_login_success");//一键登录
                break;
        }
        showSuccessToast("登录成功");
        dismissLoadingDialog();

        // The RefreshEvent is posted before any navigation, so subscribers refresh whichever route
        // is taken below.
        postEvent();
        if (TextUtils.isEmpty(successUrl)) {
            if (!isBackClicked) {
                popFlow("@animate=popbottom&isSuccess=true");
            }
        } else {
            // For special logins the page is popped first. The bind-phone dialog for successUrl is
            // then shown 450 ms later on the UI thread, on the global navigator.
            if (UserManager.getInstance().isSpecialLogin()) {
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
            Main.getInstance().goWithClearPush("forward", URLDecoder.decode(successUrl));
        } else {
            Main.getInstance().goWithClearPush(sysMethod, URLDecoder.decode(successUrl));
        }
    }

    private void postEvent() {
        RefreshEvent refreshEvent = new RefreshEvent(true);
        EventBus.getDefault().post(refreshEvent);
    }

    @Override
    public void onUserLogout() {

    }

    @Override
    public void onUserLoginFailed(String errorCode, String errorMsg) {
        // The loading dialog is closed first, because both branches below end the attempt.
        dismissLoadingDialog();

        // 微信登录但未绑定手机号
        if (isLoginWechatUnbindPhone()) {
            unbindPhone();
            return;
        }

        DMLog.i(TAG, "onUserLoginFailed code is " + errorCode + " ; errorMsg is "
                + errorMsg);
        showAlertToast(errorMsg);
    }

    private boolean isLoginWechatUnbindPhone() {
        return UserManager.getInstance().getLoginType() == 3;
    }

    private boolean isLoginAlipayUnbindPhone() {
        return UserManager.getInstance().getLoginType() == 6;
    }

    /**
     * Checks run in order and stop at the first failure. In code mode the order is protocol
     * checkbox, phone, then code. In password mode it is account, then password. Card types other
     * than 0 or 1 do nothing.
     */
    private void submit(PwdChangeView pcv) {
        DMLog.d(TAG, "onBtnLogin");
        switch (pcv.getType()) {
            case 0: {
                if (!pcv.getProtocolChecked()) {
                    showAlertToast("请勾选并同意多点《用户协议》和《隐私政策》");
                    return;
                }
                phone = pcv.getPhoneNum();
                authCode = pcv.getCode();
                if (StringUtil.isEmpty(phone)) {
                    showAlertToast("请输入手机号码");
                    return;
                }
                if (StringUtil.isEmpty(authCode)) {
                    showAlertToast("请输入验证码");
                    return;
                }
                // The account is saved before the request, with type 2 for code mode and 1 for
                // password mode. This happens even if the login later fails, and onPageInit uses
                // the type to choose the starting card.
                UserManager.getInstance().saveAccountByType(phone, 2);

                UserManager.getInstance()
                        .loginByPhone(phone,
                                authCode,
                                CodeManager.getInstance().getLogin().businessToken,
                                pcv.getCcbProtocolChecked(),
                                "1", bizSource, properties);

            }
            break;
            case 1: {
                acc = pcv.getPhoneNum();
                accPwd = pcv.getPwd();

                if (StringUtil.isEmpty(acc)) {
                    showAlertToast("请输入账号");
                    return;
                }
                if (StringUtil.isEmpty(accPwd)) {
                    showAlertToast("请输入密码");
                    return;
                }

                UserManager.getInstance().saveAccountByType(acc, 1);
                checkUserLogin(acc, accPwd, 1, bizSource, properties);
            }
            break;
        }
    }

    /**
     * The type picks the password hash: 1 uses MD5_2 and 2 uses MD5_1. submit always passes 1. The
     * type is also stored in checktimes.
     */
    private void checkUserLogin(String acc, String accPwd, final int type, String bizSource, String properties) {
        String pwd1 = null;
        checktimes = type;
        switch (checktimes) {
            case 1:
                pwd1 = MD5enc.MD5_2(accPwd);
                break;
            case 2:
                pwd1 = MD5enc.MD5_1(accPwd);
                break;
        }
        bizSource = (bizSource == null || TextUtils.isEmpty(bizSource)) ? "" : bizSource;
        properties = (properties == null || TextUtils.isEmpty(properties)) ? "" : properties;

        // The result comes back through the UserListener callbacks, not a return value.
        UserManager.getInstance().loginWithPassword(acc, pwd1, type, 0, null, bizSource, properties);
    }

    /**
     * 微信登录
     */
    private void loginByWechat() {
        // The analytics event is sent before the install check, so taps without WeChat installed
        // are counted too.
        ThrdStatisticsAPI.onEvent(getContext(), "wechat_login");
        if (!WxPayManager.getInstance().isWxAppInstalled()) {
            showAlertToast("安装微信后再试试看吧!");
            return;
        }
        IWXAPI api = WxPayManager.getInstance().getWxApi();
        // The snsapi_userinfo scope allows getUserInfo to fetch the profile later. The auth code
        // comes back through the broadcast handled by WechatLoginReceiver.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = LOGIN_WECHAT;
        api.sendReq(req);
    }

    /**
     * onLoading opens the loading dialog and both outcomes close it. On success the phone and, if
     * present, the new token and voice availability go into CodeManager's login state. The
     * countdown restarts only for a first send, not for a resend.
     */
    private void getValidCode(String mobile, final String scene, String code, final boolean resend) {
        GetCodeParams params = new GetCodeParams(mobile, scene, code, resend);
        RequestManager.getInstance().post(ApiConfig.ValidCodeUrls.validCodeUrl, params.toJsonString(),
                BusinessTokenDto.class, new RequestListener<BusinessTokenDto>() {

                    @Override
                    public void onSuccess(BusinessTokenDto result) {
                        dismissLoadingDialog();
                        if (mGraphCode != null) {
                            mGraphCode.dismiss();
                        }
                        CodePo login = CodeManager.getInstance().getLogin();
                        login.phone = pcvCode.getPhoneNumFormat();

                        // An empty token leaves the previous token and voice flag untouched.
                        if (!StringUtil.isEmpty(result.businessToken)) {
                            businessToken = result.businessToken;
                            login.businessToken = businessToken;
                            login.canUseVoiceValidCode = result.voiceCodeCanUse;
                        }

                        if (!resend) {
                            pcvCode.tvGetCode.start(login, true);
                        }
                        // The send is recorded with the scene type and the resend flag.
                        CodeManager.saveGetValidateCodeInfo(login.type, resend);
                        pcvCode.setCanUseVoiceValidCode(result.voiceCodeCanUse);
                    }

                    @Override
                    public void onError(String errorCode, String msg) {
                        dismissLoadingDialog();
                        // Clears the image-code input on any error, so the next attempt starts
                        // empty.
                        if (mGraphCode != null) {
                            mGraphCode.getCodeInput().setText("");
                        }
                        // 需要输入图片验证码
                        if ("100405".equals(errorCode)) {
                            mGraphCode.showWithParams(pcvCode.getPhoneNum(), scene, resend);
                            mGraphCode.setTitle("输入图片验证码");
                            mGraphCode.setTitleColor(getColor(R.color.black_222));
                            CommonUtils2.toggleSoftInputDelayed(getContext() ,mGraphCode.getCodeInput(), true);
                            return;
                        } else if ("100403".equals(errorCode)) {
                            mGraphCode.setTitle(msg);
                            mGraphCode.setTitleColor(getColor(R.color.color_ff680a));
                        } else if ("100404".equals(errorCode) || "100402".equals(errorCode)) {
                            mGraphCode.showWithParams(pcvCode.getPhoneNum(), scene, resend);
                            mGraphCode.setTitle(msg);
                            mGraphCode.setTitleColor(getColor(R.color.color_ff680a));
                            CommonUtils2.toggleSoftInputDelayed(getContext() ,mGraphCode.getCodeInput(), true);
                            return;
                        } else if ("204".equals(errorCode)) {
                        }
                        showAlertToast(msg);
                    }

                    @Override
                    public void onLoading() {
                        showLoadingDialog();
                    }
                });
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public void onPageDestroy() {
        // The null check and reset make a repeated destroy skip the unregister.
        if (mWechatLoginRecvicer != null) {
            LocalBroadcastManager.getInstance(baseActivity).unregisterReceiver(mWechatLoginRecvicer);
            mWechatLoginRecvicer = null;
        }
        UserManager.getInstance().unregisterUserListener(this);

        pcv1.onDestroy();
        pcv2.onDestroy();

        // 取消注册eventbus
        EventBus.getDefault().unregister(this);

        mTopBackground.release();
        // Clears the secure flag set in onPageDidShown, in case the page is destroyed without
        // being hidden first.
        baseActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Reads the "code" extra and starts the token exchange.
     */
    private class WechatLoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            DMLog.e(TAG, "onReceive");
            //拿到微信授权code后，获取access_token
            String code = intent.getStringExtra("code");
            getAccessToken(code);
        }
    }

    /**
     * 获取微信登录access_token
     * @param code
     */
    private void getAccessToken(String code) {
        // The dialog stays open on success and is closed later, by onUserLogin or
        // onUserLoginFailed after the whole chain has run. Each failure step closes it itself.
        showLoadingDialog();
        RequestManager.getInstance().get(ApiConfig.getWeChatAccessTokenUrl(code),
                WechatAccessToken.class, new RequestListener<WechatAccessToken>() {
                    @Override
                    public void onSuccess(WechatAccessToken response) {
                        // A null body is treated as a failure: it shows a retry toast and closes
                        // the dialog.
                        if (response != null) {
                            UserManager.getInstance().saveWechatToken(response);
                            getUserInfo(response.access_token, response.openid);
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

                    @Override
                    public void onLoading() {

                    }
                });
    }

    /**
     * 微信获取用户信息
     * @param accessToken
     * @param openid
     */
    private void getUserInfo(String accessToken, String openid) {
        // The second step of the chain. It stores the profile and logs in by unionid, and the
        // outcome returns through the UserListener callbacks.
        RequestManager.getInstance().get(ApiConfig.getWeChatUserInfoUrl(accessToken, openid),
                WechatUserInfo.class, new RequestListener<WechatUserInfo>() {
                    @Override
                    public void onSuccess(WechatUserInfo response) {
                        ThrdStatisticsAPI.onEvent(getContext(), "wechat_login_success");
                        DMLog.d(TAG, "response=" + response.toString());
                        UserManager.getInstance().setWechatUserInfo(response);
                        UserManager.getInstance().loginByWechat(response.unionid, bizSource, properties);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        dismissLoadingDialog();
                        showAlertToast("网络异常，微信登录失败，请重试");
                    }

                    @Override
                    public void onLoading() {

                    }
                });
    }

    /**
     * Builds a UserInfoPo from the stored WeChat profile's unionid, nickname and head image. It
     * saves these to UserManager and GAStorage, then calls onLoginSuccess, which completes the
     * login without a bound phone.
     */
    private void unbindPhone() {
        UserInfoPo userInfo = new UserInfoPo();
        userInfo.weChatId = UserManager.getInstance().getWechatUserInfo().unionid;
        userInfo.nickname = UserManager.getInstance().getWechatUserInfo().nickname;
        userInfo.iconImage = UserManager.getInstance().getWechatUserInfo().headimgurl;
        UserManager.getInstance().setUserInfo(userInfo);
        //微信 unionId 作为身份 id
        GAStorage.getInstance().set("user.nickname", userInfo.nickname);
        GAStorage.getInstance().set("user.weChatId", userInfo.weChatId);
        GAStorage.getInstance().set("user.iconImage", userInfo.iconImage);
        UserManager.getInstance().onLoginSuccess(userInfo);
    }

    @Override
    public void onPageDidHidden() {
        // Cleared before the base hide call, so pages shown next are not left with the secure
        // flag.
        baseActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        super.onPageDidHidden();
    }

    /**
     * greenrobot EventBus calls onEventMainThread methods on the main thread, so the protocol view
     * can be refreshed here directly.
     */
    public void onEventMainThread(BlankEvent event) {
        pcvCode.setCcbProtocolView();
    }
}
