/*
 * Runs the one-key phone login. oneKeyLogin stores the caller's PageCallback, starts a background
 * refresh of the agreement config, then either opens the Shanyan authorization page or falls back
 * to the regular login page. A code-1000 result from the auth page is posted to the flash-login
 * endpoint. When that request succeeds, it updates the user session, posts refresh events,
 * navigates to the successUrl parameter and fires the callback. Other codes route to loginToPage,
 * some with a failure toast. The static needOneKeyLogin flag is cleared while a flow starts and
 * set back to true once the auth page's open callback runs or loginToPage has navigated.
 */
package com.wm.priberix.business.util;

import android.content.Context;
import android.widget.Toast;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.preference.GAStorageHelper;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.GsonUtil;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.gabridge.page.Page;
import com.priberix.gacommon.common.PageCallback;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.setting.preference.SettingPreference;
import com.wm.priberix.business.dto.my.response.BaseConfigResponse;
import com.wm.priberix.business.event.BlankEvent;
import com.wm.priberix.business.event.RefreshEvent;
import com.wm.priberix.business.event.ShanYanOneKeyLoginSuccessEvent;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.FlashLoginParams;
import com.wm.priberix.business.stat.StatReporter;
import com.wm.priberix.business.cache.PrefsHelper;
import com.wm.priberix.business.user.UserInfoPo;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.config.AppConfig;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.mine.user.DMLoginPage;
import com.wm.priberix.pages.mine.user.LoginResultRecorder;
import com.wm.priberix.pages.web.CommonWebViewPage;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.HashMap;

public class OneKeyLoginManager {
    /**
     * Set false at the start of oneKeyLogin and loginToPage, and back to true after loginToPage
     * navigates or the auth page's open callback runs.
     */
    public static boolean needOneKeyLogin = true;
    /**
     * Static, so loginToPage passes whatever callback the last oneKeyLogin stored, or null if none
     * ran.
     */
    public static PageCallback pageCallback = null;

    public static void oneKeyLogin(Context context, String successUrl, PageCallback pageCallback, String authorizedSource, String authorizedProperties) {
        OneKeyLoginManager.pageCallback = pageCallback;
        needOneKeyLogin = false;
        // Not awaited: the auth page is built from the preference values already stored, and
        // LoginProtocolHelper.refreshProtocolState updates the row when the response arrives.
        fetchLoginConfig(context);

        boolean isAuthPageOpen = AppConfig.getInstance().isOneKeyLoginEnabled();
        if (isAuthPageOpen) {
            BasePage topPage = (BasePage) GANavigator.getInstance().getTopPage();
            // The loading dialog stays up until the open callback in openAuthPage dismisses it.
            topPage.showLoadingDialog(true);
            DMLog.e("shanyan  open=true");
            openAuthPage(context, successUrl, topPage, pageCallback, authorizedSource, authorizedProperties);
        } else {
            DMLog.e("shanyan  open=false");
            loginToPage(context, successUrl, false);
        }
    }

    private static void fetchLoginConfig(Context context) {
        // With no network, the agreement row is turned off rather than keeping old values; failed
        // or null responses do the same.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            clearProtocolConfig();
            return;
        }
        RequestManager.getInstance().post(ApiEndpoints.CommonConfigUrls.baseConfigUrl, null, BaseConfigResponse.class, new RequestListener() {
            @Override
            public void onSuccess(Object baseConfigResponse) {
                applyConfig((BaseConfigResponse) baseConfigResponse);
            }

            private void applyConfig(BaseConfigResponse baseConfigResponse) {
                if (baseConfigResponse == null) {
                    clearProtocolConfig();
                } else {
                    // Both flags are stored before refreshProtocolState reads them back, so the
                    // row on screen matches the response.
                    SettingPreference.getInstance().setShowCcbRegisterProtocol(baseConfigResponse.showCcbProtocol);
                    SettingPreference.getInstance().setCcbProtocolAgreementChecked(baseConfigResponse.ccbProtocolChecked);
                    // 发送一个event通知协议配置已变更
                    EventBus.getDefault().post(new BlankEvent());
                    LoginProtocolHelper.refreshProtocolState();
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                clearProtocolConfig();
            }

            @Override
            public void onLoading() {
            }
        });
    }

    private static void clearProtocolConfig() {
        // 无网络或请求失败时清空协议配置
        SettingPreference.getInstance().setShowCcbRegisterProtocol(false);
        SettingPreference.getInstance().setCcbProtocolAgreementChecked(false);
        LoginProtocolHelper.refreshProtocolState();
    }

    private static void openAuthPage(Context context, String successUrl, BasePage topPage, PageCallback pageCallback, String authorizedSource, String authorizedProperties) {
        // Builds a fresh config, which also replaces LoginProtocolHelper's static row, before the
        // SDK is given it.
        com.chuanglan.shanyan_sdk.e.a_2 oneKeyLoginConfig = LoginProtocolHelper.buildOneKeyLoginConfig(context, successUrl);
        com.chuanglan.shanyan_sdk.a_2.a().a(oneKeyLoginConfig);
        com.chuanglan.shanyan_sdk.a_2.a().a(false, new com.chuanglan.shanyan_sdk.d.f() {
            @Override
            public void a(int code, String result) {
                DMLog.e("openLoginAuth----code===" + code + "----result==" + result);
                topPage.dismissLoadingDialog();
                // Code 1000 only records an impression; any other code sends the user to the
                // regular login page without a failure toast.
                if (1000 == code) {
                    BuryPointApi.onElementImpression("", "onclicklogin_page", "一键登录页曝光事件");
                } else {
                    loginToPage(context, successUrl, false);
                }
                DMLog.e("needShanYanLogin===" + needOneKeyLogin);
                // Reset on every open result, whichever branch ran.
                needOneKeyLogin = true;
                LoginResultRecorder.getInstance().setResultCode(code + "");
                LoginResultRecorder.getInstance().setResultMessage(result);
            }
        }, new com.chuanglan.shanyan_sdk.d.e() {
            @Override
            public void a(int code, String result) {
                DMLog.e("一键登录----code===" + code + "----result==" + result);
                HashMap<String, String> params = new HashMap<>();
                params.put("oneclicklogin_state", code + "");
                params.put("oneclicklogin_message", result);
                BuryPointApi.onElementClick("app://DMLoginPage", "oneclicklogin_btn", "一键登录按钮", params);
                // Code 1000 continues to the server login with the SDK's result string. Code 1011
                // takes no action here. Any other code opens the regular login page and shows a
                // failure toast.
                if (1000 == code) {
                    flashLogin(context, result, successUrl, pageCallback, authorizedSource, authorizedProperties);
                } else if (1011 != code) {
                    loginToPage(context, successUrl, true);
                }
                LoginResultRecorder.getInstance().setResultCode(code + "");
                LoginResultRecorder.getInstance().setResultMessage(result);
            }
        });
    }

    private static void flashLogin(Context context, String result, String successUrl, PageCallback pageCallback, String authorizedSource, String authorizedProperties) {
        FlashLoginParams flashLoginParams = null;
        // An empty result, or a parse that returns null, leaves the params null, and the request
        // is then posted with a null body.
        if (!StringUtil.isEmpty(result)) {
            flashLoginParams = GsonUtil.fromJson(result, FlashLoginParams.class);
            // False whenever the agreement row is hidden or was never built.
            boolean checkedProtocol = LoginProtocolHelper.isProtocolChecked();

            if (flashLoginParams != null) {
                if (checkedProtocol) { // 勾选了协议则传1
                    flashLoginParams.instanceCode = "1";
                }
                // authorized always reflects the checkbox, while instanceCode is overwritten with
                // 1 only when it is checked.
                flashLoginParams.authorized = checkedProtocol; // 是否勾选了协议
                flashLoginParams.bizSource = authorizedSource; // 一键登录授权关联来源
                flashLoginParams.properties = authorizedProperties; //一键登录授权关联属性
                flashLoginParams.priberixAxId = GAStorageHelper.getEncodeImei();
            }
        }

        RequestManager.getInstance().post(ApiEndpoints.LoginUrls.flashLoginUrl, (flashLoginParams != null ? flashLoginParams.toJsonString() : null), UserInfoPo.class, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                onFlashLoginSuccess((UserInfoPo) o);
            }

            private void onFlashLoginSuccess(UserInfoPo userInfoPo) {
                ToastUtil.showNormalToast(context, "登录成功", Toast.LENGTH_SHORT);
                // Session state is written before postLoginEvents runs and before navigation.
                UserManager.getInstance().setLoginType(7);
                if (userInfoPo != null) {
                    UserManager.getInstance().setIconImage(userInfoPo.iconImage);
                }
                UserManager.getInstance().onLoginSuccess(userInfoPo);
                StatReporter.sendTraceEvent(context, "0000", "6", userInfoPo == null ? "" : userInfoPo.phone);
                postLoginEvents();

                // The navigation target is the successUrl query parameter inside successUrl, run
                // through StringUtil.decodeString, not successUrl itself.
                String targetUrl = StringUtil.decodeString(StringUtil.getURLparams(successUrl).get("successUrl"));
                DMLog.e("url====" + successUrl + "---successUrl====" + targetUrl);
                GANavigator.getInstance().forward(targetUrl);
                if (pageCallback != null) {
                    HashMap<String, String> resultParams = new HashMap<>();
                    resultParams.put("isSuccess", "true");
                    pageCallback.callback(resultParams);
                }
                com.chuanglan.shanyan_sdk.a_2.a().d();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                DMLog.e("errorCode====" + errorCode + "=======errorMsg====" + errorMsg);
                showLoginFailure(context, "登录失败，请稍后重试");
                // Unlike success, no refresh events are posted and pageCallback is not called.
                StatReporter.sendTraceEvent(context, String.valueOf(errorCode), "6", "");
            }

            @Override
            public void onLoading() {

            }
        });
    }

    private static void showLoginFailure(Context context, String message) {
        ToastUtil.showNormalToast(context, message, Toast.LENGTH_LONG);
        // The SDK call is delayed 500 ms on Main's handler, after the toast is shown; the top-page
        // reload below runs right away.
        Main.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                com.chuanglan.shanyan_sdk.a_2.a().d();
            }
        }, 500);
        Page topPage = (Page) GANavigator.getInstance().getTopPage();
        if (topPage instanceof CommonWebViewPage) {
            topPage.pageReload();
        }
    }

    private static void postLoginEvents() {
        // RefreshEvent is posted before ShanYanOneKeyLoginSuccessEvent.
        RefreshEvent refreshEvent = new RefreshEvent(true);
        EventBus.getDefault().post(refreshEvent);

        ShanYanOneKeyLoginSuccessEvent shanYanOneKeyLoginSuccessEvent = new ShanYanOneKeyLoginSuccessEvent();
        EventBus.getDefault().post(shanYanOneKeyLoginSuccessEvent);
    }

    public static void login(Context context, String successUrl) {
        loginToPage(context, successUrl, false);
    }

    public static void loginToPage(Context context, String successUrl, boolean shouldShowFailure) {
        // Cleared only for the navigation calls, and set to true again before the optional failure
        // toast.
        needOneKeyLogin = false;
        // An empty successUrl defaults to the login page itself.
        if (StringUtil.isEmpty(successUrl)) {
            successUrl = "app://DMLoginPage";
        }
        if (successUrl.startsWith("app://DMLoginPage")) {
            GANavigator.getInstance().forward(successUrl, pageCallback);
        } else {
            DMLoginPage.actionToLogin(GANavigator.getInstance(), true, pageCallback, 0, URLEncoder.encode(successUrl), null, "", "");
        }
        needOneKeyLogin = true;
        if (shouldShowFailure) {
            showLoginFailure(context, "登录失败，请使用验证码或密码登录");
        }
    }

    public static void preloadPhoneInfo(Context context) {
        // Runs only for logged-out users. Code 1022 from the SDK stores the current time under
        // get_phone_info_time; other codes store nothing.
        if (!UserManager.getInstance().isLoggedIn()) {
            com.chuanglan.shanyan_sdk.a_2.a().a(new com.chuanglan.shanyan_sdk.d.b_2() {
                @Override
                public void a(int code, String data) {
                    if (1022 == code) {
                        PrefsHelper.putLong("get_phone_info_time", System.currentTimeMillis());
                    }
                }
            });
        }
    }
}
