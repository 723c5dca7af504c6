/*
 * Keeps one process-wide record of the signed-in user and drives every login path: password, SMS
 * code, WeChat and Alipay requests all go through RequestManager, record a numeric login type,
 * then meet in loginSuccess, which reloads the stored user, saves credentials, refreshes the cart
 * and notifies listeners and EventBus subscribers. Logout runs the reverse path through
 * clearLoginStatus. The login type, user name and password live both in fields and in
 * UserLoginCache, and the user object in GAStorage under "user". init must run before any other
 * call, since it creates the context, handler and listener list the rest depends on.
 */
package com.priberix.mine.view.user;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.module.CartManagerRunService;
import com.priberix.framework.module.event.LoginActionEvent;
import com.priberix.framework.module.event.LogoutActionEvent;
import com.priberix.framework.module.event.RefreshModuleEvent;
import com.priberix.framework.module.event.SetUserInfoModuleEvent;
import com.priberix.framework.module.listener.UserListener;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.preference.GAStorageHelper;
import com.priberix.framework.preference.SharedPrefsHelper;
import com.priberix.framework.statistics.StatisticsAPI;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.gaauthentication.GAAuth;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.gastorage.GAStorage;
import com.priberix.mine.constant.ApiData;
import com.priberix.mine.pages.DMLoginPage;
import com.wm.priberix.business.http.LoginByAlipayParams;
import com.wm.priberix.business.http.param.LoginParams;
import com.wm.priberix.business.http.param.LoginPhoneParams;
import com.wm.priberix.business.http.LoginWechatParams;
import com.wm.priberix.business.http.param.LogoutParams;
import com.priberix.mine.response.login.PayPasswordCacheBean;
import com.wm.priberix.business.dto.WechatAccessToken;
import com.wm.priberix.business.dto.WechatUserInfo;
import com.wm.priberix.business.cache.UserLoginCache;
import com.wm.priberix.business.cache.WechatLoginCache;
import com.wm.priberix.business.util.OneKeyLoginManager;
import com.wm.priberix.pages.mine.MineStateHolder;
import com.wm.priberix.pages.mine.user.UserSession;
import com.priberix.setting.view.lock.LockPatternCounter;
import com.priberix.setting.view.lock.LockPatternVerifyUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import com.wm.priberix.business.user.UserInfoPo;
import com.wm.priberix.business.user.UserPo;

public class UserManager {

	public static final String ICON_IMAGE = "user.iconImage";
	public static final String WECHAT_ID = "user.weChatId";
	public static final String NICK_NAME = "user.nickname";

	/**
	 * Logout reasons sent to the server in LogoutParams; logout only treats LOGOUT_TYPE_MANUAL
	 * differently, waiting for the server before clearing local state.
	 */
	public static final int LOGOUT_TYPE_MANUAL = 1;
	public static final int LOGOUT_TYPE_OTPTOKEN = 2;
	public static final int LOGOUT_TYPE_TOKEN_EXPIRE_GATEWAY = 3;
	public static final int LOGOUT_TYPE_TOKEN_EXPIRE_NATIVE_PROTOCOL = 4;
	public static final int LOGOUT_TYPE_RN = 5;
	public static final int LOGOUT_TYPE_CHANGE_PHONE = 6;

	public boolean jumpLoginForPhoneLogin;
	private static final String TAG = "UserManager";
	private static UserManager instance;
	private Context mContext;
	private Handler mHandler;
	private CopyOnWriteArrayList<UserListener> mUserListeners;
	private UserInfoPo mUserInfo = null;
	private WechatUserInfo mWechatUserInfo = null;
	private int mLoginType;
	private String mUserName;
	private String mPassword;
	private PayPasswordCacheBean payPasswordCacheBean;

	/**
	 * Lazy singleton built once under the class lock; the instance is unusable until init is
	 * called on it.
	 */
	public static UserManager getInstance() {
		if (instance == null) {
			synchronized (UserManager.class) {
				if (instance == null) {
					instance = new UserManager();
				}
			}
		}
		return instance;
	}

	/**
	 * new Handler() binds to the calling thread's Looper, so every listener callback posted
	 * through mHandler runs on that thread; call this once, from a thread with a Looper. Restores
	 * the last user and login type from storage so isLogin holds across restarts.
	 */
	public void init (Context context) {
		mContext = context;
		mHandler = new Handler();
		mUserListeners = new CopyOnWriteArrayList<UserListener>();
		mUserInfo = GAStorage.getInstance().get("user", UserInfoPo.class);
		mLoginType = UserLoginCache.getInstance(context).getLoginType();
	}

	/**
	 * Logged in means only that a user object is held in memory; no token or server check is made.
	 */
	public boolean isLogin () {
		return getUserInfo() != null;
	}

	/**
	 * A non-null user also stores its id under "lighthouse_userId" and broadcasts a
	 * SetUserInfoModuleEvent with its fields; null clears the field silently with no event.
	 */
	public void setUserInfo (UserInfoPo userInfo) {

		synchronized (UserManager.class) {
			if (userInfo != null) {
				GAStorage.getInstance().set("lighthouse_userId", userInfo.id);

				SetUserInfoModuleEvent setUserInfoModuleEvent = new SetUserInfoModuleEvent();
				setUserInfoModuleEvent.setId(userInfo.id);
				setUserInfoModuleEvent.setEmail(userInfo.email);
				setUserInfoModuleEvent.setNickName(userInfo.nickname);
				setUserInfoModuleEvent.setIconImage(userInfo.iconImage);
				setUserInfoModuleEvent.setPhone(userInfo.phone);
				setUserInfoModuleEvent.setRealName(userInfo.realName);
				EventBus.getDefault().post(setUserInfoModuleEvent);
			}
			mUserInfo = userInfo;
		}
	}

	/**
	 * Reads under the same class lock that setUserInfo writes under.
	 */
	public UserInfoPo getUserInfo () {
		synchronized (UserManager.class) {
			return mUserInfo;
		}
	}

	/**
	 * 同步userInfo
	 */
	public void synchUserInfo () {

		// Skips the sync when offline, logged out, or logged in by a third party without a bound
		// phone, in that order.
		if(!NetworkUtil.isNetworkAvailable(mContext)){
			return;
		}
		if (!isLogin()) {
			return;
		}

		//第三方登录未绑定手机号时，不发请求
		if (isUnbindPhoneLoginType()) {
			return;
		}

		getUserInfoFromServer();
	}

	/**
	 * Posts with no body; on success the response object is ignored and the user is reloaded from
	 * GAStorage "user", then its id is bound to GAAuth if non-empty. Errors are dropped.
	 */
	private void getUserInfoFromServer() {

		RequestListener<UserPo> listener = new RequestListener<UserPo>() {

			@Override
			public void onSuccess(UserPo response) {
				mUserInfo = GAStorage.getInstance().get("user", UserInfoPo.class);
				if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.id)) {
					GAAuth.INSTANCE.bindUserId(mUserInfo.id);
				}
			}

			@Override
			public void onError(String appErrorCode, String message) {
			}

			@Override
			public void onLoading() {
			}
		};

		RequestManager.getInstance().post(ApiData.UserLogin.URL_SYNCH_USERINFO, null, UserPo.class, listener);
	}

	public PayPasswordCacheBean getPayPasswordCacheBean() {
		return payPasswordCacheBean;
	}

	public void setPayPasswordCacheBean(PayPasswordCacheBean payPasswordCacheBean) {
		this.payPasswordCacheBean = payPasswordCacheBean;
	}

	/**
	 * True for login types 3 and 6, the values set on the WeChat "0101" error and on an Alipay
	 * login without a bound account.
	 */
	public boolean isUnbindPhoneLoginType () {
		return isWechatLoginUnbindPhone() || isAlipayLoginUnbindPhone();
	}

	/**
	 * 是否需要绑定手机号
	 * @return
	 */
	public boolean isWechatLoginUnbindPhone(){
		return mLoginType == 3;
	}


	public boolean isAlipayLoginUnbindPhone(){
		return mLoginType == 6;
	}

	/**
	 * 用户手机登录
	 * @param userName 用户名
	 * @param password 密码
	 * @param oneKeyClick 是否是一键登录
	 * @param oneKeyClickOpeMethod 一键登录方式
	 * @param tempTokenStr，一键登录取临时token接收参数
	 */
	public void login(final String userName, String password, final int oneKeyClick, final int oneKeyClickOpeMethod, String tempTokenStr, String bizSource, String properties){
		// Credentials are kept in fields because loginSuccess saves them to the cache when the
		// login type is 1.
		mUserInfo = null;
		mUserName = userName;
		mPassword = password;
		login(oneKeyClick,oneKeyClickOpeMethod,tempTokenStr, bizSource, properties);
	}

	/**
	 * 用户手机登录
	 */
	private void login(final int loginType, int oneKeyClickOpeMethod, String tempTokenStr, String bizSource, String properties){
		DMLog.e("UserManager","login phone is "+mUserName);
		// The one-key flag picks the cache flag sent to the server: 0 gives 0, any other value
		// (for example 1) gives 1.
		int cacheUserInfo;
		if (loginType == 0) {
			cacheUserInfo = 0;
		} else {
			cacheUserInfo = 1;
		}
		LoginParams params = new LoginParams(mUserName, mPassword, com.priberix.framework.preference.GAStorageHelper.getClientId(),oneKeyClickOpeMethod, tempTokenStr, cacheUserInfo);
		params.bizSource = bizSource;
		params.properties = properties;
		RequestListener<UserPo>  listener = new RequestListener<UserPo>() {

			@Override
			public void onLoading () {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						for (UserListener userListener : mUserListeners) {
							userListener.onUserLoginInProgress();
						}
					}
				});
			}

			@Override
			public void onSuccess(UserPo response) {
				// Statistics and the click record are only sent for non-zero one-key values.
				if (loginType != 0) {
					StatisticsAPI.submitLogin(mContext, "0000", "1", mUserName);
					HashMap<String, String> map = new HashMap<>();
					map.put("page_type", "1");
					map.put("oneclicklogin_state", UserSession.getInstance().getSessionToken());
					map.put("oneclicklogin_message", UserSession.getInstance().getSessionSecret());
					map.put("number", mUserName);
					BuryPointApi.onElementClick("", "login_btn", "登录按钮", map);
				}
				// The type must be set before loginSuccess, which switches on mLoginType; type 1
				// makes it persist mUserName and mPassword.
				setLoginType(1);
				loginSuccess(response.webUser);
			}

			@Override
			public void onError(final String appErrorCode, final String message) {
				// Failure is posted to listeners on the handler thread before the type-specific
				// handling below.
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						for (UserListener userListener : mUserListeners) {
							userListener.onUserLoginFailed(appErrorCode, message);
						}
					}
				});
				// For a zero one-key value, a held user with an empty otpToken is logged out with
				// LOGOUT_TYPE_OTPTOKEN and the login page is opened.
				if (loginType == 0) {
					if (mUserInfo != null && TextUtils.isEmpty(mUserInfo.otpToken)) {
						logout(LOGOUT_TYPE_OTPTOKEN);
						if (GANavigator.getInstance() != null && GANavigator.getInstance() != null) {
							DMLoginPage.actionToLogin();
						}
					}
				}
				// Failure statistics are sent only when the one-key value is 2.
				if (loginType == 2) {
					StatisticsAPI.submitLogin(mContext, String.valueOf(appErrorCode), "1", mUserName);
				}
			}
		};
		//用电话登录
		RequestManager.getInstance().post(ApiData.UserLogin.URL, params.toJsonString(), UserPo.class, listener);
	}

	public void phoneLogin(String phone, String code, String recommendCode, String bizSource, String properties) {
		// Defaults to no authorization page; with authorized false the "1" instance code is never
		// copied into the params.
		phoneLogin(phone, code, recommendCode, false, "1", bizSource, properties);
	}

	/**
	 * 验证码登录
	 * @param phone 手机号
	 * @param code 验证码
	 * @param recommendCode 推荐码
	 * @param authorized 是否唤起了闪验授权页
	 * @param instanceCode 是否是闪验
	 */
	public void phoneLogin(final String phone, String code, String recommendCode, boolean authorized, String instanceCode, String bizSource, String properties) {
		LoginPhoneParams params = new LoginPhoneParams(phone, code, GAStorageHelper.getClientId(), recommendCode);
		params.authorized = authorized;
		// instanceCode is only sent when the authorization page was shown.
		if (authorized) {
			params.instanceCode = instanceCode;
		}
		params.bizSource = bizSource;
		params.properties = properties;
		
		RequestListener<UserPo>  listener = new RequestListener<UserPo>() {
			
			@Override
			public void onLoading () {
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						for (UserListener userListener : mUserListeners) {
							userListener.onUserLoginInProgress();
						}
					}
				});
			}
			
			@Override
			public void onSuccess(UserPo response) {
				// newUser is compared as the string "true"; a match reports a registration,
				// anything else, including a missing webUser, reports a login.
				if (response.webUser != null && "true".equals(response.webUser.newUser)) {
					StatisticsAPI.submitRegister(mContext, "1", "0000", phone);
				} else {
					StatisticsAPI.submitLogin(mContext, "0000", "2", phone);
				}
				HashMap<String, String> map = new HashMap<>();
				map.put("page_type", "2");
				map.put("oneclicklogin_state", UserSession.getInstance().getSessionToken());
				map.put("oneclicklogin_message", UserSession.getInstance().getSessionSecret());
				map.put("number", phone);
				BuryPointApi.onElementClick("", "login_btn", "登录按钮", map);
				// Type 2 makes loginSuccess save the user's phone as the user name.
				setLoginType(2);
				loginSuccess(response.webUser);
			}
			
			@Override
			public void onError(final String appErrorCode, final String message) {
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						for (UserListener userListener : mUserListeners) {
							userListener.onUserLoginFailed(appErrorCode, message);
						}
					}
				});
				StatisticsAPI.submitLogin(mContext, String.valueOf(appErrorCode), "2", phone);
			}
		};
		RequestManager.getInstance().post(ApiData.UserLogin.URL_PHONE, params.toJsonString(), UserPo.class, listener);
	}

	/**
	 * 微信登录
	 * @param code 微信返回的code
	 */

	public void loginWechat(String code, String bizSource, String properties){
		LoginWechatParams params = new LoginWechatParams(code);
		params.cid = com.priberix.framework.preference.GAStorageHelper.getClientId();
		// Both null and empty values are sent as "".
		if (bizSource == null || TextUtils.isEmpty(bizSource)) {
			bizSource = "";
		}
		if (properties == null || TextUtils.isEmpty(properties)) {
			properties = "";
		}
		params.bizSource = bizSource;
		params.properties = properties;

		RequestListener<UserPo>  listener = new RequestListener<UserPo>() {

			@Override
			public void onLoading () {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						for (UserListener userListener : mUserListeners) {
							userListener.onUserLoginInProgress();
						}
					}
				});
			}

			@Override
			public void onSuccess(UserPo response) {
				// Type 4 is set before loginSuccess; the phone reported afterwards falls back to
				// "" when the response has no user.
				setLoginType(4);
				loginSuccess(response.webUser);
				StatisticsAPI.submitLogin(mContext, "0000", "3", response.webUser == null ? "" : response.webUser.phone);
			}

			@Override
			public void onError(final String appErrorCode, final String message) {
				// Error "0101" records type 3, which makes isUnbindPhoneLoginType true, so
				// synchUserInfo stops syncing; no failure statistic is sent for it. Listeners are
				// told of the failure either way.
				if ("0101".equals(appErrorCode)) {
					setLoginType(3);
				} else {
					StatisticsAPI.submitLogin(mContext, String.valueOf(appErrorCode),  "3", "");
				}
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						for (UserListener userListener : mUserListeners) {
							userListener.onUserLoginFailed(appErrorCode, message);
						}
						DMLog.e(TAG, "loginWechat onUserLoginFailed");
					}
				});
			}
		};
		//用微信登录
		RequestManager.getInstance().post(ApiData.UserLogin.URL_WECHAT, params.toJsonString(), UserPo.class, listener);
	}

	/**
	 * 支付宝登录并获取用户信息
	 * @param authCode 支付宝返回的code
	 */
	public void loginByAlipay(String authCode,String authInfo, String bizSource, String properties){
		final LoginByAlipayParams loginAlipayParams = new LoginByAlipayParams(authCode, authInfo);

		// Null and empty values become "" so the params always carry a string.
		if (bizSource == null || TextUtils.isEmpty(bizSource)) {
			bizSource = "";
		}
		if (properties == null || TextUtils.isEmpty(properties)) {
			properties = "";
		}
		loginAlipayParams.bizSource = bizSource;
		loginAlipayParams.properties = properties;
		
		RequestListener<UserPo> listener = new RequestListener<UserPo>() {

			@Override
			public void onLoading () {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						for (UserListener userListener : mUserListeners) {
							userListener.onUserLoginInProgress();
						}
					}
				});
			}

			@Override
			public void onSuccess(UserPo response) {
				//判断是否已绑定商城用户
				if(response.webUser != null && response.webUser.bindPriberixUser == 1){
					setLoginType(5);
				}else{
					setLoginType(6);
				}
				UserInfoPo userInfo = response.webUser;
				if (userInfo != null) {
					// The head photo is saved into the held user and published first; the response
					// user then receives the request's bizSource and properties so loginSuccess
					// can copy them.
					saveHeadPhoto(userInfo.iconImage);

					userInfo.bizSource = loginAlipayParams.bizSource;
					userInfo.properties = loginAlipayParams.properties;
				}

				loginSuccess(userInfo);
				StatisticsAPI.submitLogin(mContext, "0000", "4", response.webUser == null ? "" : response.webUser.phone);
			}

			@Override
			public void onError(final String appErrorCode, final String message) {
				// Any Alipay failure drops the held user, so isLogin turns false.
				setUserInfo(null);
				StatisticsAPI.submitLogin(mContext, String.valueOf(appErrorCode),  "4", "");
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						for (UserListener userListener : mUserListeners) {
							userListener.onUserLoginFailed(appErrorCode, message);
						}
						DMLog.e(TAG, "alipay onUserLoginFailed");
					}
				});
			}
		};

		//用支付宝登录
		RequestManager.getInstance().post(ApiData.UserLogin.URL_LOGIN_BY_ALIPAY_GET_USERINFO, loginAlipayParams.toJsonString(), UserPo.class, listener);
	}

	/**
	 * Creates an empty user when none is held, so setting a photo while logged out makes isLogin
	 * true.
	 */
	public void saveHeadPhoto(String iconImage){
		if(mUserInfo == null){
			mUserInfo = new UserInfoPo();
		}
		mUserInfo.iconImage = iconImage;
		DMLog.e("userInfo====" + mUserInfo.toString());
		setUserInfo(mUserInfo);
	}

	/**
	 * The user stored under "user" wins over webUser; webUser is used only when nothing is stored,
	 * but its bizSource and properties are always copied onto the result when webUser is non-null.
	 */
	public void loginSuccess(UserInfoPo webUser) {
		DMLog.d(TAG, "loginSucess");

		mUserInfo = GAStorage.getInstance().get("user", UserInfoPo.class);

		if (mUserInfo == null) {
			mUserInfo = webUser;
		}

		// If both storage and webUser give null, mUserInfo stays null; this guard avoids
		// dereferencing it, and the later steps each check for null.
		if(webUser != null){
			mUserInfo.bizSource = webUser.bizSource;
			mUserInfo.properties = webUser.properties;
		}
		DMLog.e(TAG, "mLoginType====" + mLoginType);


		// Saves a display name per login type: 1 saves the typed name and password, 2 the phone, 7
		// the nickname or the phone when the nickname is empty; other types save nothing.
		switch (mLoginType) {
			case 1:
				DMLog.e(TAG, "user=" + mUserName);
				setUserName(mUserName);
				setPassword(mPassword);
				break;
			case 2:
				if (mUserInfo != null) setUserName(mUserInfo.phone);
				break;
			case 7:
				if (mUserInfo != null) setUserName(StringUtil.isEmpty(mUserInfo.nickname) ? mUserInfo.phone : mUserInfo.nickname);
				break;
		}
		// Reloads the cart for the new account before listeners are told.
		CartManagerRunService.getInstance().getCart(false);

		mHandler.post(new Runnable() {

			@Override
			public void run() {
				for (UserListener userListener : mUserListeners) {
					userListener.onUserLogin();
				}
				DMLog.e(TAG, "onUserLogin finish");
			}
		});
		// LoginActionEvent(0) marks a login; clearLoginStatus posts LoginActionEvent(1) for
		// logout.
		EventBus.getDefault().post(new LoginActionEvent(0));
		//清空所有通知
		NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
		// With no user an empty event is posted, so subscribers still get a reset.
		if (mUserInfo == null) {
			EventBus.getDefault().post(new SetUserInfoModuleEvent());
		} else {
			EventBus.getDefault().post(new SetUserInfoModuleEvent(mUserInfo.id, mUserInfo.nickname, mUserInfo.phone, mUserInfo.email, mUserInfo.iconImage, mUserInfo.realName));
		}
		//绑定GA鉴权所需用户信息
		UserInfoPo userInfo = mUserInfo;
		// The id is bound to GAAuth only when present and non-empty.
		if (userInfo != null && !TextUtils.isEmpty(userInfo.id)) {
			GAAuth.INSTANCE.bindUserId(mUserInfo.id);
		}
		MineStateHolder.getInstance().resetFlags();
	}

	/**
	 * Manual logout clears local state only after the server succeeds; on error subscribers get
	 * LogoutActionEvent(1, message) and the user stays logged in. Every other type clears local
	 * state at once, whatever the server returns.
	 */
	public void logout(int type) {
		LogoutParams params = new LogoutParams(GAStorageHelper.getClientId(), type);
		if (type == LOGOUT_TYPE_MANUAL) {
			RequestListener<BasePo> listener = new RequestListener<BasePo>() {

				@Override
				public void onLoading() {
					// Tells subscribers a manual logout has started before the response arrives.
					EventBus.getDefault().post(new LogoutActionEvent(0));
				}

				@Override
				public void onSuccess(BasePo response) {

					clearLoginStatus();
					OneKeyLoginManager.preloadPhoneInfo(mContext);
				}

				@Override
				public void onError(final String appErrorCode, final String message) {
					EventBus.getDefault().post(new LogoutActionEvent(1, message));
				}
			};
			//退出
			RequestManager.getInstance().post(ApiData.Logout.URL, params.toJsonString(), BasePo.class, listener);
		} else {
			RequestListener<BasePo> listener = new RequestListener<BasePo>() {

				@Override
				public void onLoading() {

				}

				@Override
				public void onSuccess(BasePo response) {
					// Server success posts LoginActionEvent(1) again, after clearLoginStatus
					// already posted one.
					EventBus.getDefault().post(new LoginActionEvent(1));
				}

				@Override
				public void onError(final String appErrorCode, final String message) {

				}
			};
			//退出
			RequestManager.getInstance().post(ApiData.Logout.URL, params.toJsonString(), BasePo.class, listener);
			clearLoginStatus();
			OneKeyLoginManager.preloadPhoneInfo(mContext);
		}
	}


	private void postEvent() {
		RefreshModuleEvent refreshModuleEvent = new RefreshModuleEvent(true);
		EventBus.getDefault().post(refreshModuleEvent);
	}

	/**
	 * Resets in order: logout event, lock pattern user switch, credentials and cache, type 0, cart
	 * reload, stored "user" set to "", lock verification reset, then listener callbacks on the
	 * handler thread, a refresh event and notification removal.
	 */
	private void clearLoginStatus() {
		EventBus.getDefault().post(new LoginActionEvent(1));
		LockPatternCounter.getInstance().changeUser();
		mUserName = null;
		mPassword = null;
		mUserInfo = null;
		UserLoginCache.getInstance(mContext).clearAll();
		setLoginType(0);
		CartManagerRunService.getInstance().getCart(false);
		GAStorage.getInstance().set("user", "");
		LockPatternVerifyUtil.getInstance().reset();
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				for (UserListener userListener : mUserListeners) {
					userListener.onUserLogout();
				}
			}
		});
		//发送刷新事件
		postEvent();
		//清空所有通知
		NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
	}

	/**
	 * Ignored before init, when the list is still null; a listener already present is not added
	 * twice.
	 */
	public void registerUserListener (UserListener userListener) {
		if (mUserListeners != null && !mUserListeners.contains(userListener)) {
			mUserListeners.add(userListener);
		}
	}

	/**
	 * Removing a listener never registered has no effect.
	 */
	public void unregisterUserListener(UserListener userListener) {
		DMLog.e(TAG, "unregisterUserListener");
		if (mUserListeners != null) {
			mUserListeners.remove(userListener);
		}
	}

	public void setWechatAccessToken(WechatAccessToken wechatAccessToken) {
		WechatLoginCache.getInstance(mContext).saveAccessToken(wechatAccessToken);
	}

	/**
	 * Reloads from WechatLoginCache on each call, overwriting the in-memory copy.
	 */
	public WechatUserInfo getWechatUserInfo(){
		mWechatUserInfo = WechatLoginCache.getInstance(mContext).getUserInfo();
		return mWechatUserInfo;
	}

	public void setWechatUserInfo(WechatUserInfo wechatUserInfo) {
		mWechatUserInfo = wechatUserInfo;
		WechatLoginCache.getInstance(mContext).saveUserInfo(wechatUserInfo);
	}

	/**
	 * Creates an empty WeChat user if none is held, then persists it with the new unionid.
	 */
	public void setWechatId(String unionid) {
		if (mWechatUserInfo == null) {
			mWechatUserInfo = new WechatUserInfo();
		}
		mWechatUserInfo.unionid = unionid;
		WechatLoginCache.getInstance(mContext).saveUserInfo(mWechatUserInfo);
	}

	/**
	 * Sets the id on the in-memory user without calling setUserInfo, so no event is posted and
	 * nothing is stored under "user".
	 */
	public void setAlipayUserId(Context context, String alipayUserId){
		if(mUserInfo == null){
			mUserInfo = new UserInfoPo();
		}
		mUserInfo.setAlipayUserId(alipayUserId);
		WechatLoginCache.getInstance(mContext).saveUserInfo(mWechatUserInfo);
	}

	public int getLoginType () {
		return mLoginType;
	}

	/**
	 * Writes through to UserLoginCache so the type survives a restart and init can restore it.
	 */
	public void setLoginType(int loginType) {
		mLoginType = loginType;
		UserLoginCache.getInstance(mContext).setLoginType(loginType);
	}

	/**
	 * 保存用户名字
	 * @param name
	 */
	public void setUserName(String name) {
		mUserName = name;
		UserLoginCache.getInstance(mContext).setPhone(name);
		UserLoginCache.getInstance(mContext).setPhone(name);
	}

	/**
	 * Always reloads from the cache, overwriting the field.
	 */
	public String getUserName () {
		mUserName =  UserLoginCache.getInstance(mContext).getPhone();
		return mUserName;
	}

	public void setPassword(String password) {
		mPassword = password;
		UserLoginCache.getInstance(mContext).setPassword(mPassword);
	}

	/**
	 * Always reloads from the cache, overwriting the field.
	 */
	public String getPassword() {
		mPassword = UserLoginCache.getInstance(mContext).getPassword();
		return mPassword;
	}


	/**
	 * Removes every listener; calling it before init fails because the list is still null.
	 */
	public void clear () {
		mUserListeners.clear();
	}

	/**
	 * Returns "" when logged out instead of null.
	 */
	public String getLoginId() {
		if (isLogin()) {
			return mUserInfo.loginId;
		}
		return "";
	}

	/**
	 * 清除原有的支付密码数据，保存最新的
	 */
	public void setPayPasswordCacheBean(final String password, final long cacheTime) {
		PayPasswordCacheBean payPasswordCacheBean = new PayPasswordCacheBean();
		payPasswordCacheBean.setCacheTime(cacheTime);
		payPasswordCacheBean.setPassword(password);
		this.payPasswordCacheBean = payPasswordCacheBean;
	}

	/**
	 * 更新最近一次登录手机号
	 */
	public void updateLastLoginPhone(String phone) {
		// Keeps whichever slot was used last: with an account stored, the phone goes into the
		// account slot again.
		updateLastLoginPhone(phone,getLastLoginPhoneType());
	}

	/**
	 * Each type writes its own key and empties the other, so at most one of the two is non-empty
	 * afterwards; types other than 1 and 2 change nothing.
	 */
	public void updateLastLoginPhone(String phone,int loginType) {
		if (loginType==1) {
			SharedPrefsHelper.setKeyValue("SP_LOGIN_ACCOUNT", phone);
			SharedPrefsHelper.setKeyValue("SP_LOGIN_SHORTCUT_PHONE", "");
		} else  if (loginType==2){
			SharedPrefsHelper.setKeyValue("SP_LOGIN_ACCOUNT", "");
			SharedPrefsHelper.setKeyValue("SP_LOGIN_SHORTCUT_PHONE", phone);
		}

	}

	/**
	 * 获取最近一次登录手机号
	 *
	 * @return
	 */
	public String getLastLoginPhone() {
		// The account slot wins; for example, with account empty and shortcut set, the shortcut
		// phone is returned.
		String account = SharedPrefsHelper.getValue("SP_LOGIN_ACCOUNT");
		String shortCut= SharedPrefsHelper.getValue("SP_LOGIN_SHORTCUT_PHONE");
		if (!TextUtils.isEmpty(account)) {
			return account;
		} else if (!TextUtils.isEmpty(shortCut)) {
			return shortCut;
		} else {
			return "";
		}
	}

	/**
	 * 获得最近一次登录类型
	 *
	 * @return 1代表用户名登录，2代表手机快速验证码登录
	 */
	public int getLastLoginPhoneType() {
		// Derived only from the account slot: empty or missing gives 2, anything else 1.
		String account = SharedPrefsHelper.getValue("SP_LOGIN_ACCOUNT");
		if (TextUtils.isEmpty(account)) {
			return 2;
		}
		return 1;
	}
	/**
	 * True only when logged in and not in login type 3 or 6.
	 */
	public boolean hasBindPhone() {
		return UserManager.getInstance().isLogin() && !UserManager.getInstance().isUnbindPhoneLoginType();
	}
}
