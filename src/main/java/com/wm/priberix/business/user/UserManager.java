/*
 * Holds the signed-in user for the whole app as one shared instance and runs the sign-in and
 * sign-out flows. Each login method builds a params object, posts it through RequestManager, and
 * on success records a numeric login type before calling onLoginSuccess. onLoginSuccess reloads
 * the user from GAStorage, mirrors it into LoginPreference, saves phone and password by type,
 * refreshes the cart and tells listeners through the Handler and EventBus. logout and
 * clearLoginState undo that state. init must run before the other methods, because context,
 * handler and the listener list are set only there, and the flows all share the user, phone,
 * password and loginType fields.
 */
package com.wm.priberix.business.user;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.priberix.address.preference.Addr;
import com.priberix.address.preference.AddrStoreUtil;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.module.event.LoginActionEvent;
import com.priberix.framework.module.event.LogoutActionEvent;
import com.priberix.framework.module.listener.UserListener;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.gaauthentication.GAAuth;
import com.priberix.gastorage.GAStorage;
import com.priberix.setting.view.lock.LockPatternCounter;
import com.priberix.setting.view.lock.LockPatternVerifyUtil;
import com.networkbench.agent.impl.NBSAppAgent;
import com.wm.priberix.PriberixApplication;
import com.wm.priberix.business.dot.BuryDotManager;
import com.wm.priberix.business.dto.WechatAccessToken;
import com.wm.priberix.business.dto.WechatUserInfo;
import com.wm.priberix.business.cache.PrefsHelper;
import com.wm.priberix.business.cache.UserLoginCache;
import com.wm.priberix.business.cache.WechatLoginCache;
import com.wm.priberix.business.event.RefreshEvent;
import com.wm.priberix.business.http.LoginByAlipayParams;
import com.wm.priberix.business.http.LoginWechatParams;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.http.param.LoginParams;
import com.wm.priberix.business.http.param.LoginPhoneParams;
import com.wm.priberix.business.http.param.LogoutParams;
import com.wm.priberix.business.http.param.RegistParams;
import com.wm.priberix.business.stat.StatReporter;
import com.wm.priberix.business.util.OneKeyLoginManager;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.mine.MineStateHolder;
import com.wm.priberix.pages.mine.user.DMLoginPage;
import com.wm.priberix.pages.mine.user.UserSession;
import com.wm.priberix.pages.pay.PayExtras;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.preference.LoginPreference;
import com.wm.priberix.dto.LoginResultBean1;
import com.alibaba.fastjson.JSON;
import com.wm.priberix.qiyu.QiYuUtils;
import com.wm.priberix.views.homepage.HomePageGotoManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stateful singleton: all fields stay null or zero until init supplies a context, so getInstance
 * alone does not make the object usable.
 */
public class UserManager {

    /**
     * Created lazily by getInstance under the class lock and then reused for the life of the
     * process.
     */
    private static UserManager instance;

    /**
     * Used for the login caches, stat reporting and the NotificationManager lookup, so it must
     * outlive every request started here.
     */
    private Context context;
    /**
     * Created in init with no Looper argument, so it is bound to the calling thread's Looper, and
     * every listener callback below is queued onto that thread.
     */
    private Handler handler;
    /**
     * Copy-on-write, so a listener that registers or unregisters during a callback does not
     * disturb the loop that is running.
     */
    private CopyOnWriteArrayList<UserListener> listeners;

    /**
     * Double-checked: the unlocked null test skips the lock once the instance exists, and the
     * second test inside the lock stops two threads from each building one.
     */
    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null)
                    instance = new UserManager();
            }
        }
        return instance;
    }

    /**
     * Restores the user stored under "user" and the persisted login type, so a restart keeps the
     * signed-in state. Calling it again replaces the listener list, and every listener registered
     * before is dropped.
     */
    public void init(Context context) {
        this.context = context;
        handler = new Handler();
        listeners = new CopyOnWriteArrayList<UserListener>();
        userInfo = GAStorage.getInstance().get("user", UserInfoPo.class);
        loginType = UserLoginCache.getInstance(context).getLoginType();
    }
    /**
     * Only whether a user object is held counts; loginType is not consulted, so a third-party
     * login with a user object also counts as logged in.
     */
    public boolean isLoggedIn() {
        return getUserInfo() != null;
    }

    /**
     * 当前登录用户信息
     */
    private UserInfoPo userInfo = null;
    /**
     * Takes the same class lock as getUserInfo. A non-null user also pushes its id to GAStorage,
     * the NBS agent and QiYu before it is stored; null only clears the field and leaves those
     * identifiers as they were.
     */
    public void setUserInfo(UserInfoPo userInfo) {
        synchronized (UserManager.class) {
            if (userInfo != null) {
                GAStorage.getInstance().set("lighthouse_userId", userInfo.id);
                NBSAppAgent.setUserIdentifier(userInfo.id);
                QiYuUtils.setUserInfo(userInfo);
            }
            this.userInfo = userInfo;
        }
    }

    public UserInfoPo getUserInfo() {
        synchronized (UserManager.class) {
            return userInfo;
        }
    }

    /**
     * Does nothing offline, when signed out, or for the third-party types 3 and 6 that
     * isSpecialLogin reports.
     */
    public void refreshUser() {
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(context);
        if (networkAvailable) {
            if (isLoggedIn() && !isSpecialLogin()) {
                fetchUserInfo();
            }
        }
    }

    /**
     * Posts with no body. The returned UserPo is not read: success only re-reads the user stored
     * under "user" and binds its id with GAAuth, and errors leave all state unchanged.
     */
    private void fetchUserInfo() {
        RequestManager.getInstance().post(ApiConfig.LoginUrls.userInfoUrl, null,
                UserPo.class, new RequestListener() {
                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onSuccess(Object po) {
                        refreshUserInfo((UserPo) po);
                    }

                    @Override
                    public void onError(String code, String msg) {

                    }

                    public void refreshUserInfo(UserPo userPo) {
                        // Replaces the held user with whatever is stored, which can be null.
                        userInfo = GAStorage.getInstance().get("user", UserInfoPo.class);
                        if (userInfo != null && !TextUtils.isEmpty(userInfo.id)) {
                            GAAuth.INSTANCE.bindUserId(userInfo.id);
                        }
                    }
                });
    }

    /**
     * 登录相关操作
     */

    private String phone;
    private String password;
    /**
     * Values set in this class: 0 signed out, 1 password, 2 SMS code, 3 WeChat error "0101", 4
     * WeChat success, 5 Alipay bound member, 6 Alipay otherwise. 7 is read in onLoginSuccess but
     * not set here.
     */
    private int loginType;
    /**
     * Clears the held user first, so isLoggedIn is false while the request runs. The credentials
     * go into fields because doLogin and onLoginSuccess read them from there, not from arguments.
     */
    public void loginWithPassword(String loginId, String loginPwd, int loginStyle, int gtVerifyStyle, String instance, String bizSource,String properties) {
        userInfo = null;
        this.phone = loginId;
        this.password = loginPwd;
        doLogin(loginStyle, gtVerifyStyle, instance,bizSource,properties);
    }

    /**
     * Sends the phone and password fields, so a caller must set them first, as loginWithPassword
     * and loginByCode do. The last LoginParams argument maps loginStyle 0 to 0 and any other style
     * to 1.
     */
    private void doLogin(final int loginStyle, int gtVerifyStyle, String instance, String bizSource, String properties) {
        DMLog.e("UserManager", "login phone is " + phone);
        DMLog.e("UserManager", "login pwd is ******");
        DMLog.e("UserManager", "login cid is " + PriberixApplication.getApplicationLike().getClientid());
        // 非手机号码登录（一键登录）时传1
        LoginParams loginParams = new LoginParams(phone, password, PriberixApplication.getApplicationLike().getClientid(),
                gtVerifyStyle, instance, loginStyle == 0 ? 0 : 1);
        // bizSource and properties may be null here, because loginByCode passes null for both.
        loginParams.bizSource=bizSource;
        loginParams.properties =properties;
        RequestManager.getInstance().post(ApiConfig.LoginUrls.loginUrl, loginParams.toJsonString(),
                UserPo.class, new RequestListener() {
                    @Override
                    public void onLoading() {
                        // Posted to the handler so listeners run on the thread that called init,
                        // whatever thread the request layer calls back on.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                for (UserListener l : listeners) {
                                    l.onUserLoginInProgress();
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(Object po) {
                        handleLoginResponse((UserPo) po);
                    }

                    // One-click stats are sent only when loginStyle is not 0. The login type is
                    // then set to 1 before onLoginSuccess, because onLoginSuccess chooses what to
                    // save by switching on loginType.
                    public void handleLoginResponse(UserPo po) {
                        //一键登录数据埋点
                        if (loginStyle != 0) {
                            //一键登录点击按钮成功
                            StatReporter.sendTraceEvent(context, "0000", "1", phone);
                            HashMap<String, String> params = new HashMap<>();
                            params.put("page_type", "1");
                            params.put("oneclicklogin_state", UserSession.getInstance().getSessionToken());
                            params.put("oneclicklogin_message", UserSession.getInstance().getSessionSecret());
                            params.put("number", phone);
                            BuryPointApi.onElementClick("", "login_btn", "登录按钮", params);
                        }

                        // If these two calls were swapped, onLoginSuccess would switch on the
                        // previous type and would not persist the phone and password used here.
                        setLoginType(1);
                        onLoginSuccess(po.webUser);
                    }

                    @Override
                    public void onError(final String code, final String msg) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                for (UserListener l : listeners) {
                                    l.onUserLoginFailed(code, msg);
                                }
                            }
                        });
                        // Only for loginStyle 0, and only while a user with an empty otpToken is
                        // still held: the local session is cleared at once through logout(2), and
                        // the login page opens only if a navigator exists.
                        if (loginStyle == 0) {
                            if (userInfo != null && TextUtils.isEmpty(userInfo.otpToken)) {
                                //退出登录
                                logout(2);
                                //需要跳转登录
                                if (null != HomePageGotoManager.getInstance() && null != HomePageGotoManager.getInstance().getNavigator()) {
                                    DMLoginPage.actionToLogin();
                                }
                            }
                        }

                        //登录失败埋点
                        if (loginStyle == 2) {
                            StatReporter.sendTraceEvent(context, String.valueOf(code), "1", phone);
                        }
                    }
                });
    }

    /**
     * SMS-code login. It does not touch the phone or password fields; for type 2, onLoginSuccess
     * saves the phone of the returned user, not this mobile argument.
     */
    public void loginByPhone(final String mobile, String smscode, String identifyKey, boolean authorized, String instanceCode, String bizSource, String properties) {
        LoginPhoneParams params = new LoginPhoneParams(mobile, smscode, PriberixApplication.getApplicationLike().getClientid(), identifyKey);
        params.authorized = authorized;
        // instanceCode is sent only when authorized is true; otherwise whatever LoginPhoneParams
        // holds by default is left.
        if (authorized) {
            params.instanceCode = instanceCode;
        }
        params.bizSource=bizSource;
        params.properties=properties;
        RequestManager.getInstance().post(ApiConfig.LoginUrls.smsLoginUrl, params.toJsonString(),
                UserPo.class, new RequestListener() {
                    @Override
                    public void onLoading() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                for (UserListener l : listeners) {
                                    l.onUserLoginInProgress();
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(Object po) {
                        handleLoginResponse((UserPo) po);
                    }

                    public void handleLoginResponse(UserPo po) {
                        // newUser is compared as the string "true". A null webUser, or any other
                        // value, is reported as an ordinary login.
                        if (po.webUser != null && "true".equals(po.webUser.newUser)) {
                            //注册并登录成功
                            StatReporter.sendClickEvent(context, "1", "0000", mobile);
                        } else {
                            //登陆成功
                            StatReporter.sendTraceEvent(context, "0000", "2", mobile);
                        }

                        HashMap<String, String> params = new HashMap<>();
                        params.put("page_type", "2");
                        params.put("oneclicklogin_state", UserSession.getInstance().getSessionToken());
                        params.put("oneclicklogin_message", UserSession.getInstance().getSessionSecret());
                        params.put("number", mobile);
                        BuryPointApi.onElementClick("", "login_btn", "登录按钮", params);

                        // Type 2 makes onLoginSuccess save userInfo.phone as the remembered phone.
                        setLoginType(2);
                        onLoginSuccess(po.webUser);
                    }

                    @Override
                    public void onError(final String code, final String msg) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                for (UserListener l : listeners) {
                                    l.onUserLoginFailed(code, msg);
                                }
                            }
                        });
                        //注册或登录失败
                        StatReporter.sendTraceEvent(context, String.valueOf(code), "2", mobile);
                    }
                });
    }

    /**
     * Null and empty bizSource or properties both become "", so the request never sends null for
     * them.
     */
    public void loginByWechat(String code, String bizSource, String properties) {
        LoginWechatParams params = new LoginWechatParams(code);
        params.cid = PriberixApplication.getApplicationLike().getClientid();
        bizSource = (bizSource == null || TextUtils.isEmpty(bizSource)) ? "" : bizSource;
        properties = (properties == null || TextUtils.isEmpty(properties)) ? "" : properties;
        params.bizSource=bizSource;
        params.properties=properties;
        RequestManager.getInstance().post(ApiConfig.LoginUrls.weChatLoginUrl, params.toJsonString(),
                UserPo.class, new RequestListener() {
                    @Override
                    public void onLoading() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                for (UserListener l : listeners) {
                                    l.onUserLoginInProgress();
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(Object po) {
                        handleLoginResponse((UserPo) po);
                    }

                    public void handleLoginResponse(UserPo po) {
                        // Type 4 falls to the default branch of onLoginSuccess, so no phone is
                        // saved. The stat uses the returned phone, or "" when webUser is null.
                        setLoginType(4);
                        onLoginSuccess(po.webUser);
                        String phone = po.webUser == null ? "" : po.webUser.phone;
                        StatReporter.sendTraceEvent(context, "0000", "3", phone);
                    }

                    @Override
                    public void onError(final String code, final String msg) {
                        // Error "0101" records type 3 without setting a user, and isWechatLogin
                        // then reports true; no failure stat is sent for this code. Listeners are
                        // still told the login failed.
                        if ("0101".equals(code)) {
                            setLoginType(3);
                        } else {
                            StatReporter.sendTraceEvent(context, String.valueOf(code), "3", "");
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                for (UserListener l : listeners) {
                                    l.onUserLoginFailed(code, msg);
                                }
                                DMLog.e("UserManager", "loginWechat onUserLoginFailed");
                            }
                        });
                    }
                });
    }

    /**
     * The params object is final so the response handler can copy its normalised bizSource and
     * properties onto the returned user.
     */
    public void loginByAlipay(String alipayCode, String accountId, String bizSource, String properties) {
        final LoginByAlipayParams params = new LoginByAlipayParams(alipayCode, accountId);
        bizSource = (bizSource == null || TextUtils.isEmpty(bizSource)) ? "" : bizSource;
        properties = (properties == null || TextUtils.isEmpty(properties)) ? "" : properties;
        params.bizSource=bizSource;
        params.properties=properties;
        RequestManager.getInstance().post(ApiConfig.LoginUrls.alipayLoginUrl, params.toJsonString(),
                UserPo.class, new RequestListener() {
                    @Override
                    public void onLoading() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                for (UserListener l : listeners) {
                                    l.onUserLoginInProgress();
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(Object po) {
                        handleLoginResponse((UserPo) po);
                    }

                    public void handleLoginResponse(UserPo po) {
                        // Example: bindPriberixUser 1 gives type 5, which is not a special login;
                        // 0, or a null webUser, gives 6, which isAlipayLogin and isSpecialLogin
                        // report as true.
                        setLoginType(po.webUser != null && po.webUser.bindPriberixUser == 1 ? 5 : 6);
                        UserInfoPo userInfoPo = po.webUser;
                        if (userInfoPo != null) {
                            // setIconImage creates a user object if none is held and sets the
                            // avatar. The source fields are copied onto the returned user because
                            // onLoginSuccess copies them from its argument onto the user it keeps.
                            setIconImage(userInfoPo.iconImage);
                            userInfoPo.bizSource=params.bizSource;
                            userInfoPo.properties=params.properties;
                        }
                        onLoginSuccess(userInfoPo);
                        String phone = po.webUser == null ? "" : po.webUser.phone;
                        StatReporter.sendTraceEvent(context, "0000", "4", phone);
                    }

                    @Override
                    public void onError(final String code, final String msg) {
                        // Clears the held user, so a failed Alipay login leaves isLoggedIn false
                        // even if a user was held before.
                        setUserInfo(null);
                        StatReporter.sendTraceEvent(context, String.valueOf(code), "4", "");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                for (UserListener l : listeners) {
                                    l.onUserLoginFailed(code, msg);
                                }
                                DMLog.e("UserManager", "alipay onUserLoginFailed");
                            }
                        });
                    }
                });
    }

    /**
     * When no user is held, an empty UserInfoPo is created, so after this call isLoggedIn returns
     * true even without a completed login.
     */
    public void setIconImage(String iconImage) {
        if (userInfo == null)
            userInfo = new UserInfoPo();
        userInfo.iconImage = iconImage;
        DMLog.e("userInfo====" + userInfo.toString());
        // 把头像缓存
        setUserInfo(userInfo);
    }

    // 用户登录成功
    public void onLoginSuccess(UserInfoPo userPo) {
        // The user kept is the one stored under "user" if present, otherwise the argument.
        // Example: with a stored user, the argument only supplies bizSource and properties. When
        // both are null the held user stays null, yet listeners still receive onUserLogin.
        DMLog.d("UserManager", "loginSucess");
        userInfo = GAStorage.getInstance().get("user", UserInfoPo.class);
        if (userInfo == null) {
            userInfo = userPo;
        }
        if (null != userPo) {
            // When nothing was stored, userInfo is the argument itself, and these two lines copy
            // the fields onto the same object.
            userInfo.bizSource = userPo.bizSource;
            userInfo.properties = userPo.properties;
        }
        // the older screens (activity.*, their ApiRequest) read the signed-in user from LoginPreference
        if (userInfo != null) LoginPreference.getInstance(context).updateUser(JSON.parseObject(JSON.toJSONString(userInfo), LoginResultBean1.class));
        DMLog.e("UserManager", "mLoginType====" + loginType);
        // Remembers credentials by login type: 1 saves the phone and password fields, 2 the user's
        // phone, and 7 the nickname, or the phone when the nickname is empty. Other types save
        // nothing.
        switch (loginType) {
            case 1:
                DMLog.e("UserManager", "user=" + phone + " pwd=******");
                setPhone(phone);
                setPassword(password);
                break;
            case 2:
                if (userInfo != null) setPhone(userInfo.phone);
                break;
            case 7:
                if (userInfo != null) setPhone(StringUtil.isEmpty(userInfo.nickname) ? userInfo.phone : userInfo.nickname);
                break;
            default:
                break;
        }
        //合并登录查询购物车
        CartManager.getInstance(context).getCart(false);

        // 将门店地址信息保存至本地
        if (Addr.getInstance().mAddr != null && !isSpecialLogin() && userInfo != null && !TextUtils.isEmpty(userInfo.loginId)) {
            // The address is saved against the user's loginId only when an address exists, the
            // login is not third-party, and both loginId and storeId are non-empty.
            final String storeId = StoreManager.getInstance().getStoreId();
            if (!TextUtils.isEmpty(storeId)) {
                AddrStoreUtil.saveAddrStore(userInfo.loginId, storeId, Addr.getInstance().mAddr);
            }
        }

        // Queued on the handler, not run inline, so listeners hear of the login after the current
        // message on that thread finishes.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (UserListener l : listeners) {
                    l.onUserLogin();
                }
                DMLog.e("UserManager", "onUserLogin finish");
            }
        });

        // Event code 0 marks a login; clearLoginState posts code 1 for a logout.
        EventBus.getDefault().post(new LoginActionEvent(0));
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes all notifications this app is showing, so none from the previous session remain.
        notificationManager.cancelAll();

        QiYuUtils.setUserInfo(userInfo);

        // GAAuth is bound only for a user with a non-empty id.
        if (this.userInfo != null && !TextUtils.isEmpty(this.userInfo.id)) {
            GAAuth.INSTANCE.bindUserId(this.userInfo.id);
        }
        MineStateHolder.getInstance().resetFlags();
    }

    /**
     * Style 1 waits for the server: local state is cleared only on success, and on error it stays
     * signed in and LogoutActionEvent(1, msg) is posted. Any other style, such as the logout(2) in
     * doLogin, sends the request with no listener and clears state at once whatever the server
     * answers.
     */
    public void logout(int logoutStyle) {
        LogoutParams params = new LogoutParams(PriberixApplication.getApplicationLike().getClientid(), logoutStyle);
        if (logoutStyle == 1) {
            RequestManager.getInstance().post(ApiConfig.LogoutUrls.logoutUrl, params.toJsonString(),
                    BasePo.class, new RequestListener() {
                        @Override
                        public void onLoading() {
                            // Posted when the request starts, before its outcome is known.
                            EventBus.getDefault().post(new LogoutActionEvent(0));
                        }

                        @Override
                        public void onSuccess(Object po) {
                            handleLogoutResponse((BasePo) po);
                        }

                        public void handleLogoutResponse(BasePo po) {
                            clearLoginState();
                            OneKeyLoginManager.preloadPhoneInfo(context);
                        }

                        @Override
                        public void onError(String code, String msg) {
                            EventBus.getDefault().post(new LogoutActionEvent(1, msg));
                        }
                    });
        } else {
            RequestManager.getInstance().post(ApiConfig.LogoutUrls.logoutUrl, params.toJsonString(),
                    BasePo.class, null);
            clearLoginState();
            //退出登录后触发一键登录预取号
            OneKeyLoginManager.preloadPhoneInfo(context);
        }
    }

    /**
     * Called only from clearLoginState, after the listener notification has been queued.
     */
    private void postRefreshEvent() {
        RefreshEvent event = new RefreshEvent(true);
        EventBus.getDefault().post(event);
    }

    /**
     * LoginActionEvent(1) goes out first, then credentials, caches, login type, cart, address and
     * the stored user are reset. Listeners and the refresh event come last, so they see the
     * cleared state.
     */
    private void clearLoginState() {
        EventBus.getDefault().post(new LoginActionEvent(1));
        // 重置锁屏登录失败次数
        LockPatternCounter.getInstance().changeUser();

        // 清楚用户数据缓存
        phone = null;
        password = null;
        userInfo = null;
        BuryDotManager.getInstance().clear();
        //清除登录信息
        UserLoginCache.getInstance(context).clearAll();
        LoginPreference.getInstance(context).onLogout();
        // Persists type 0, so the next init reads a signed-out state.
        setLoginType(0);
        // 清除购物车数据
        CartManager.getInstance(context).getCart(false);
        // 还原门店地址信息
        Addr.getInstance().cleanAddress();
        // Overwrites the stored user that init, fetchUserInfo and onLoginSuccess read back.
        GAStorage.getInstance().set("user", "");
        LockPatternVerifyUtil.getInstance().reset();
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (UserListener l : listeners) {
                    l.onUserLogout();
                }
            }
        });

        postRefreshEvent();
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        //退出登录后 调用ysf的logout
        QiYuUtils.onLogout();
    }


    /**
     * Ignored before init, since the list is still null. The contains check keeps one entry per
     * listener, so registering twice does not mean two callbacks.
     */
    public void registerUserListener(UserListener listener) {
        if (listeners != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Also a no-op before init. Removing a listener that is not registered changes nothing.
     */
    public void unregisterUserListener(UserListener listener) {
        DMLog.e("UserManager", "unregisterUserListener");
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /** The older pages' name of {@link #registerUserListener}. */
    public void addListener(UserListener listener) {
        registerUserListener(listener);
    }

    /** The older pages' name of {@link #unregisterUserListener}. */
    public void removeListener(UserListener listener) {
        unregisterUserListener(listener);
    }

    /**
     * A WeChat sign-in whose account has no phone bound: the WeChat user (unionid as its id) becomes
     * the signed-in user, as the login page keeps it, and the listeners are told of the sign-in.
     */
    public void bindWechat(UserInfoPo userInfo) {
        setUserInfo(userInfo);
        // The nickname, WeChat id and avatar go under their own keys, apart from the "user"
        // object. onLoginSuccess then prefers a stored "user" over this argument, and the
        // loginType already recorded, such as 3 after error "0101", drives its switch.
        GAStorage.getInstance().set("user.nickname", userInfo.nickname);
        GAStorage.getInstance().set("user.weChatId", userInfo.weChatId);
        GAStorage.getInstance().set("user.iconImage", userInfo.iconImage);
        onLoginSuccess(userInfo);
    }

    /***
     * 微信登录相关
     */
    private WechatUserInfo wechatUserInfo;

    public void saveWechatToken(WechatAccessToken token) {
        WechatLoginCache.getInstance(context).saveAccessToken(token);
    }

    /**
     * Re-reads the cache on every call and overwrites the field, so the field mirrors the last
     * read or write.
     */
    public WechatUserInfo getWechatUserInfo() {
        wechatUserInfo = WechatLoginCache.getInstance(context).getUserInfo();
        return wechatUserInfo;
    }

    public void setWechatUserInfo(WechatUserInfo info) {
        wechatUserInfo = info;
        WechatLoginCache.getInstance(context).saveUserInfo(info);
    }

    /**
     * 拓展wechatUser对应为userInfo
     */
    public void setUnionid(String unionid) {
        // The field is filled only by getWechatUserInfo or setWechatUserInfo. Called before
        // either, it saves a fresh object holding only the unionid, replacing what the cache held.
        if (null == wechatUserInfo) {
            wechatUserInfo = new WechatUserInfo();
        }
        wechatUserInfo.unionid = unionid;
        WechatLoginCache.getInstance(context).saveUserInfo(wechatUserInfo);
    }

    public int getLoginType() {
        return loginType;
    }

    /**
     * Persisted at once so init can restore it after a restart.
     */
    public void setLoginType(int type) {
        loginType = type;
        UserLoginCache.getInstance(context).setLoginType(type);
    }

    /**
     * The pages' other names of {@link #getLoginType()}: 3 is a WeChat sign-in (no phone bound), the
     * account the pages restrict.
     */
    public int getUserType() {
        return getLoginType();
    }

    public int getAccountType() {
        return getLoginType();
    }

    public int getUserStatus() {
        return getLoginType();
    }

    /** The scan pages' name of {@link #registerUserListener}. */
    public void registerLoginCallback(UserLoginListener callback) {
        // UserLoginListener is passed straight to registerUserListener, so the same duplicate
        // check and the same null-list rule before init apply.
        registerUserListener(callback);
    }

    public void unregisterLoginCallback(UserLoginListener callback) {
        unregisterUserListener(callback);
    }

    /** The password changed on the password page is the one kept for the next sign-in. */
    public void savePassword(String pwd) {
        setPassword(pwd);
    }

    /**
     * Registers the phone with the SMS code and the (hashed) password, then signs in with them.
     */
    public void loginByCode(String mobile, String pwd, final int loginStyle, final int gtVerifyStyle, String authCode) {
        // Sets the credential fields before registering, because the doLogin call that follows a
        // successful registration reads them from these fields.
        userInfo = null;
        this.phone = mobile;
        this.password = pwd;
        RegistParams params = new RegistParams(mobile, pwd, authCode, PriberixApplication.getApplicationLike().getClientid());
        RequestManager.getInstance().post(ApiConfig.REGIST.url, params.toJsonString(),
                BasePo.class, new RequestListener() {
                    @Override
                    public void onLoading() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                for (UserListener l : listeners) {
                                    l.onUserLoginInProgress();
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(Object po) {
                        // Registration success starts a second request. Its body is not read, and
                        // listeners get onUserLoginInProgress again for the login request.
                        doLogin(loginStyle, gtVerifyStyle, null, null, null);
                    }

                    @Override
                    public void onError(final String code, final String msg) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                for (UserListener l : listeners) {
                                    l.onUserLoginFailed(code, msg);
                                }
                            }
                        });
                    }
                });
    }

    public void setPhone(String phone) {
        this.phone = phone;
        UserLoginCache.getInstance(context).setPhone(phone);
        UserLoginCache.getInstance(context).setPhone(phone);
    }

    /**
     * Replaces the in-memory phone with the cached one, so a later type 1 login success re-saves
     * that value unless a new login set the field first.
     */
    public String getSavedPhone() {
        phone = UserLoginCache.getInstance(context).getPhone();
        return phone;
    }

    /**
     * Kept in memory for onLoginSuccess and persisted exactly as given.
     */
    public void setPassword(String pwd) {
        password = pwd;
        UserLoginCache.getInstance(context).setPassword(this.password);
    }

    // 支付相关数据
    private PayExtras payManager;

    public PayExtras getPayManager() {
        return payManager;
    }

    public void setPayManager(PayExtras manager) {
        payManager = manager;
    }

    /**
     * 当前账户是否是第三方账户登录
     */
    public boolean isSpecialLogin() {
        // Only types 3 and 6 count as third-party. Example: a WeChat success (4) or a bound Alipay
        // account (5) returns false.
        return isWechatLogin() || isAlipayLogin();
    }

    public boolean isWechatLogin() {
        return loginType == 3;
    }

    public boolean isAlipayLogin() {
        return loginType == 6;
    }

    /**
     * The slot follows what is already saved: a non-empty SP_LOGIN_ACCOUNT gives type 1, otherwise
     * 2. Once that key is empty, later calls always write the shortcut phone.
     */
    public void saveAccount(String account) {
        int type = getSavedAccountType();
        saveAccountByType(account, type);
    }

    /**
     * Type 1 writes the account and clears the shortcut phone, and type 2 does the reverse, so at
     * most one key holds a value. Any other type writes nothing.
     */
    public void saveAccountByType (String account, int type) {
        if (type == 1) {
            PrefsHelper.putString("SP_LOGIN_ACCOUNT", account);
            PrefsHelper.putString("SP_LOGIN_SHORTCUT_PHONE", "");
        } else if (type == 2) {
            PrefsHelper.putString("SP_LOGIN_ACCOUNT", "");
            PrefsHelper.putString("SP_LOGIN_SHORTCUT_PHONE", account);
        }
    }

    /**
     * The account key wins over the shortcut phone, and "" is returned when both are empty.
     */
    public String getSavedAccount() {
        String account = PrefsHelper.getString2("SP_LOGIN_ACCOUNT");
        String shortcutPhone = PrefsHelper.getString2("SP_LOGIN_SHORTCUT_PHONE");
        if (!TextUtils.isEmpty(account)) {
            return account;
        } else if (!TextUtils.isEmpty(shortcutPhone)) {
            return shortcutPhone;
        }
        return "";
    }

    public int getSavedAccountType() {
        // 已保存账号时返回1，否则返回2
        String account = PrefsHelper.getString2("SP_LOGIN_ACCOUNT");
        if (TextUtils.isEmpty(account)) {
            return 2;
        }
        return 1;
    }

    /**
     * 是否是一般登录
     */
    public boolean isLoggedInNormally() {
        return getInstance().isLoggedIn() && !getInstance().isSpecialLogin();
    }

    /**
     * The pages' names: getUser() is getUserInfo(), isLogin() is isLoggedIn().
     */
    public UserInfoPo getUser() {
        return getUserInfo();
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    /**
     * A third-party account (WeChat, Alipay) that is bound to no member: it has no phone and no
     * password yet (the mine module's UserManager: isUnbindPhoneLoginType).
     */
    public boolean isTempUser() {
        // Same test as isSpecialLogin: true only for login types 3 and 6.
        return isSpecialLogin();
    }

    public boolean isNeedBindPhone() {
        return isSpecialLogin();
    }

    public boolean enabled;
}
