/*
 * Fetches the app's common configuration from the server, keeps the latest reply in memory, and
 * pushes its values into preferences, settings, red dots, web view whitelist, report limits and
 * the launcher icon. requestConfig posts the request, and a non-null reply runs a fixed series of
 * sync and apply steps before a SyncConfigurationEvent reports the outcome. Most getters read the
 * in-memory config when one has arrived and otherwise fall back to the value a previous sync
 * stored in PrefsHelper. Each config value is looked up by id through getConfigValue.
 */
package com.wm.priberix.config;

import android.text.TextUtils;

import com.priberix.framework.databury.BuryPointManager;
import com.priberix.framework.module.event.RequestMonitorEvent;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.preference.AppConfigHelper;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.MD5enc;
import com.priberix.framework.utils.StringUtil;
import com.priberix.setting.preference.SettingPreference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wm.priberix.business.cache.AppPrefs;
import com.wm.priberix.business.cache.PrefsHelper;
import com.wm.priberix.business.dot.BuryDotManager;
import com.wm.priberix.business.event.SyncConfigurationEvent;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.AppCommonConfigParam;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.web.WebViewHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AppConfigManager {
	/**
	 * Lazily created on first getInstance call and shared by every caller afterwards.
	 */
	private static AppConfigManager instance;
	/**
	 * Null until the first successful response; every getter that falls back to preferences keys
	 * off this being null.
	 */
	private AppConfigrationModel config;
	private static final String TAG = AppConfigManager.class.getSimpleName();

	public static AppConfigManager getInstance(){
		if (instance == null) {
			instance = new AppConfigManager();
		}
		return instance;
	}
	
	private static String TRUE_VALUE = "true";
	private static String FALSE_VALUE = "false";

	// 获取通用配置
	public void requestConfig() {
		// The request carries an MD5 digest of user id plus otpToken only when user info exists,
		// the login is not special and the token is non-empty; otherwise no vanilla value is set.
		AppCommonConfigParam appCommonConfigParam = new AppCommonConfigParam();
		if (UserManager.getInstance().getUserInfo() != null && !UserManager.getInstance().isSpecialLogin() && !TextUtils.isEmpty(UserManager.getInstance().getUserInfo().otpToken)) {
			String vanilla = UserManager.getInstance().getUserInfo().id + UserManager.getInstance().getUserInfo().otpToken;
			appCommonConfigParam.setVanilla(MD5enc.MD5_2(vanilla));
		}
		// Sends the stored OTP strategy version, which saveOtpCodeStrategy updates after each
		// reply that carries a non-empty strategy set.
		appCommonConfigParam.setOptVersion(AppPrefs.getCodeStrategyVersion());
		RequestManager.getInstance().post(ApiEndpoints.CommonConfigUrls.appCommonConfigUrl,
				appCommonConfigParam.toJsonString(), AppConfigrationModel.class, new RequestListener() {

			@Override
			public void onLoading() {

			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object body) {
				handleConfigResponse((AppConfigrationModel)body);
			}
			
			// The reply is assigned to config before the sync steps because each step reads
			// through getConfigValue, which only sees the assigned object.
			public void handleConfigResponse(AppConfigrationModel result){
				if (result != null) {
					config = result;
					reportTrackPoint(config.trackPoint);
					applyPassportSettings();
					syncScreenShotSetting();
					syncTelServiceNum();
					applyLauncherIcon();
					syncCloseHttpDns();
					syncHomePullActions();
					syncX5WebView();
					syncAgreementChecked();
					syncUserProtocol();
					applyOnceReportSettings();
					syncShanYanEnable();
					syncForceLocationAddress();
					syncAllowOpenOtherApp();
					applyLocationPoiSettings();
					WebViewHelper.updateWhiteList(getConfigValue("webview_cache_white_list"));
					// 用户登录态无效，需要重新登录
					if (config.vanilla == 2) {
						DMLog.d(TAG, "otpToken is INVALID!!!! Need login again!!!!");
						// A vanilla of 2 in the reply logs out an already logged-in user with code
						// 2 and posts a login-expired monitor event; a logged-out user is left
						// alone.
						if (UserManager.getInstance().isLoggedIn()) {
							UserManager.getInstance().logout(2);
							EventBus.getDefault().post(new RequestMonitorEvent(2,
											"登录过期，请重新登录"));
						}
					}
					saveOtpCodeStrategy(config.otpCodeStrategyVO);
					// Posted only after every step above has stored its values, so listeners of a
					// true event can read the new settings; a null reply or a request error posts
					// false instead.
					EventBus.getDefault().post(new SyncConfigurationEvent(true));
				} else {
					EventBus.getDefault().post(new SyncConfigurationEvent(false));
				}
			}
			
			@Override
			public void onError(String errorCode, String message) {
				EventBus.getDefault().post(new SyncConfigurationEvent(false));
			}
		});
	}
	
	/**
	 * Each URL is stored only when non-empty, so a reply lacking it keeps the previously stored
	 * URL.
	 */
	private void syncUserProtocol(){
		String protocol = getUserProtocolUrl();
		if(!StringUtil.isEmpty(protocol)){
			PrefsHelper.putString("sp_user_protocol", protocol);
		}
		String privacyProtocol = getPrivacyProtocolUrl();
		if(!StringUtil.isEmpty(privacyProtocol)){
			PrefsHelper.putString("sp_privacy_protocol", privacyProtocol);
		}
	}
	
	/**
	 * Unlike the empty-checked syncs, this writes whatever the config holds, including null when
	 * the key is absent.
	 */
	private void syncForceLocationAddress(){
		String value = getForceUseLocationAddress();
		PrefsHelper.putString("SP_FORCE_USE_LOCATION_ADDRESS", value);
	}
	
	/**
	 * When config exists but lacks the key this returns null without consulting preferences; the
	 * stored value is only used before any reply arrives.
	 */
	public String getForceUseLocationAddress(){
		if (config != null) {
			return getConfigValue("force_use_location_address");
		}
		return PrefsHelper.getStringOrDefault("SP_FORCE_USE_LOCATION_ADDRESS", null);
	}
	
	private void syncAllowOpenOtherApp(){
		String value = getAllowOpenOtherApp();
		PrefsHelper.putString("SP_ALLOW_OPEN_OTHER_APP", value);
	}
	
	/**
	 * Keys missing from the config leave the corresponding AppConfigHelper values untouched.
	 */
	public void applyLocationPoiSettings(){
		String poi_types = getConfigValue("location_poi_types");
		if(poi_types != null){
			AppConfigHelper.setKeyLocationPoiTypes(poi_types);
		}
		String poi_radius = getConfigValue("location_poi_radius");
		if(poi_radius != null){
			AppConfigHelper.setKeyLocationPoiRadius(poi_radius);
		}
		String search_poi_types = getConfigValue("search_poi_types");
		if(search_poi_types != null){
			AppConfigHelper.setKeySearchPoiTypes(search_poi_types);
		}
	}
	
	private String getAllowOpenOtherApp(){
		if (config != null) {
			return getConfigValue("allow_open_other_app");
		}
		return PrefsHelper.getStringOrDefault("SP_ALLOW_OPEN_OTHER_APP", "");
	}
	
	public boolean canOpenOtherApp(String uriStr){
		if(StringUtil.isEmpty(uriStr)){
			return false;
		}
		try{
			String value = getAllowOpenOtherApp();
			String[] sp = value.split(",");
			for(String tt : sp){
				// 空配置项不匹配任何地址
				if(!TextUtils.isEmpty(tt) && uriStr.contains(tt)){
					return true;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
	
	private void syncCloseHttpDns() {
		String closeHttpDns = getCloseHttpDns();
		PrefsHelper.putString("SP_CLOSE_HTTP_DNS", closeHttpDns);
	}
	
	public String getCloseHttpDns(){
		if (config != null) {
			return getConfigValue("close_http_dns");
		}
		return PrefsHelper.getStringOrDefault("SP_CLOSE_HTTP_DNS", null);
	}
	
	private void syncHomePullActions() {
		String homePullAction = getHomePagePullAction();
		PrefsHelper.putString("SP_HOME_PULL_ACTION", homePullAction);
		
		String offlineHomePageAction = getOfflineHomePagePullAction();
		PrefsHelper.putString("SP_OFFLINE_HOME_PULL_ACTION", offlineHomePageAction);
		
		String homePageAction = getHomePageEnterAction();
		PrefsHelper.putString("SP_HOME_ENTER_ACTION", homePageAction);
	}
	
	public String getHomePagePullAction(){
		if (config != null) {
			return getConfigValue("home_page_pull_action");
		}
		return PrefsHelper.getStringOrDefault("SP_HOME_PULL_ACTION", null);
	}
	
	public String getOfflineHomePagePullAction(){
		if (config != null) {
			return getConfigValue("offline_home_page_pull_action");
		}
		return PrefsHelper.getStringOrDefault("SP_OFFLINE_HOME_PULL_ACTION", null);
	}
	
	public String getHomePageEnterAction(){
		if (config != null) {
			return getConfigValue("home_page_enter_action");
		}
		return PrefsHelper.getStringOrDefault("SP_HOME_ENTER_ACTION", null);
	}
	
	/**
	 * Scans the list linearly and returns the dictName of the first entry whose id equals key, so
	 * with duplicate ids the earliest wins; key must be non-null.
	 */
	public String getConfigValue(String key) {
		if (config != null
				&& config.appCommonConfig != null
				&& config.appCommonConfig.size() > 0) {
			for (AppConfigKV kv : config.appCommonConfig) {
				if (key.equals(kv.id)) {
					return kv.dictName;
				}
			}
		}
		return null;
	}

	/**
	 * Picks the strategy list from the live config, else from the cached JSON, else from the
	 * built-in defaults, then returns the prefix of the first entry whose vendor id equals the
	 * current store's vendor id, or null when none matches.
	 */
	public String getOtpCodePrefix() {
		List<VendorOTPCodeStrategy> list = null;
		if (config != null && config.otpCodeStrategyVO != null && config.otpCodeStrategyVO.strategySet != null && config.otpCodeStrategyVO.strategySet.size() > 0) {
			list = config.otpCodeStrategyVO.strategySet;
		} else {
			String strategy = AppPrefs.getCodeStrategy();
			if (TextUtils.isEmpty(strategy)) {
				list = getDefaultOtpStrategies();
			} else {
				Gson gson = new Gson();
				list = gson.fromJson(strategy, new TypeToken<List<VendorOTPCodeStrategy>>() {}.getType());
			}
		}
		String vendorId = StoreManager.getInstance().getVenderId();
		for (VendorOTPCodeStrategy vendorOTPCodeStrategy : list) {
			if (vendorOTPCodeStrategy != null && !TextUtils.isEmpty(vendorOTPCodeStrategy.vendorId) && vendorOTPCodeStrategy.vendorId.equals(vendorId)) {
				return vendorOTPCodeStrategy.otpCodePrefix;
			}
		}
		return null;
	}

	/**
	 * An empty or missing set is ignored so the cached strategy and its version are kept rather
	 * than cleared.
	 */
	private void saveOtpCodeStrategy(OTPCodeStrategy strategy) {
		if (strategy == null || strategy.strategySet == null || strategy.strategySet.size() == 0) {
			return;
		}
		AppPrefs.setCodeStrategyVersion(strategy.version);
		Gson gson = new Gson();
		AppPrefs.setCodeStrategy(gson.toJson(strategy.strategySet));
	}

	/**
	 * Built-in vendor id to prefix pairs, used only when neither the config nor the cache supplies
	 * a strategy list.
	 */
	private List<VendorOTPCodeStrategy> getDefaultOtpStrategies() {
		List<VendorOTPCodeStrategy> list = new ArrayList<>();
		list.add(new VendorOTPCodeStrategy("1", "D1"));
		list.add(new VendorOTPCodeStrategy("2", "D1"));
		list.add(new VendorOTPCodeStrategy("6", "D1"));
		list.add(new VendorOTPCodeStrategy("54", "D1"));
		list.add(new VendorOTPCodeStrategy("56", "D1"));
		list.add(new VendorOTPCodeStrategy("57", "D1"));
		list.add(new VendorOTPCodeStrategy("58", "D1"));
		list.add(new VendorOTPCodeStrategy("59", "D1"));
		list.add(new VendorOTPCodeStrategy("60", "01"));
		list.add(new VendorOTPCodeStrategy("61", "D1"));
		list.add(new VendorOTPCodeStrategy("64", "D1"));
		list.add(new VendorOTPCodeStrategy("65", "D1"));
		list.add(new VendorOTPCodeStrategy("66", "D1"));
		list.add(new VendorOTPCodeStrategy("67", "D1"));
		list.add(new VendorOTPCodeStrategy("68", "D1"));
		list.add(new VendorOTPCodeStrategy("69", "D1"));
		list.add(new VendorOTPCodeStrategy("71", "D1"));
		list.add(new VendorOTPCodeStrategy("72", "02"));
		list.add(new VendorOTPCodeStrategy("73", "02"));
		list.add(new VendorOTPCodeStrategy("74", "02"));
		list.add(new VendorOTPCodeStrategy("75", "02"));
		list.add(new VendorOTPCodeStrategy("76", "02"));
		list.add(new VendorOTPCodeStrategy("77", "02"));
		list.add(new VendorOTPCodeStrategy("79", "D1"));
		list.add(new VendorOTPCodeStrategy("80", "03"));
		list.add(new VendorOTPCodeStrategy("82", "02"));
		list.add(new VendorOTPCodeStrategy("83", "03"));
		list.add(new VendorOTPCodeStrategy("84", "02"));
		list.add(new VendorOTPCodeStrategy("85", "D1"));
		return list;
	}
	
	/**
	 * True before the first reply and also when the reply has no entries.
	 */
	public boolean isConfigEmpty(){
		return config == null || config.appCommonConfig == null || config.appCommonConfig.size() <= 0;
	}

	// 是否在订单详情页显示在线客服
	public boolean isShowOnlineCsInOrderDetail() {
		// Defaults to hidden: only the exact string "true" shows it.
		return TRUE_VALUE.equals(getConfigValue("show_online_cs_in_order_detail"));
	}

	// 是否在订单详情页显示电话客服
	public boolean isShowTelCsInOrderDetail() {
		// Defaults to shown: only the exact string "false" hides it, so a missing key shows it.
		return !(FALSE_VALUE.equals(getConfigValue("show_tel_cs_in_order_detail")));
	}
	
	// 获取客服电话下提示信息
	public String getCsTimeTips() {
		return getConfigValue("cs_time_tips");
	}
	
	// 获取密码校验规则
	private String getPwdRegularExp() {
		return getConfigValue("pwd_regular_exp");
	}
	//是否可以截屏分享
	private boolean canScreenShot() {
		// Missing key means screenshots are allowed.
		return !FALSE_VALUE.equals(getConfigValue("can_screen_shot"));
	}
	//Android是否启用X5内核
	private String getAndroidEnableX5WebView(){
		return getConfigValue("android_enable_x5webview");
	}
	
	//是否选中协议配置
	private String getAgreementChecked(){
		return getConfigValue("agreement_checked");
	}
	
	//用户协议URL配置
	private String getUserProtocolUrl(){
		return getConfigValue("user_protocol_url");
	}
	
	//隐私协议URL配置
	private String getPrivacyProtocolUrl(){
		return getConfigValue("privacy_protocol_url");
	}
	
	//获取客服电话号码
	private String getTelServiceNum() {
		return getConfigValue("priberix_telservice_num");
	}
	
	//修改手机号码---联系客服动作
	public String getModifyPhoneCsAction(){
		return getConfigValue("modify_phone_cs_action");
	}
	
	//修改手机号码---提示语
	public String getModifyPhoneTips() {
		return getConfigValue("modify_phone_tips");
	}
	
	public String getModifyPhoneCsTips(){
		return getConfigValue("modify_phone_cs_tips");
	}
	
	// 获取密码校验规则提示信息
	private String getPwdRegularTips() {
		return getConfigValue("pwd_regular_tips");
	}

	//保存各种跟踪点的数据，以便判断是否要设置红点
	private int lastCouponCount = 0;
	/**
	 * The coupon dot reflects coupons gained since the last sync plus willoverdue. Example:
	 * lastCouponCount 0 after process start and couponCount 3 give diff 3, so the dot is added;
	 * next sync with 3 again gives diff 0, and with willoverdue 0 the dot is removed. A drop from
	 * 5 to 2 clamps diff to 0.
	 */
	private void reportTrackPoint(AppConfigTrackPoint point) {
		if (point == null) {
			return;
		}
		DMLog.d(TAG, "Config sync --> couponCount=" + point.couponCount + ",unReadMessageCount=" + point.unReadMessageCount + ",willoverdue=" + point.willoverdue + ",waitForPayment=" + point.waitForPayment);
		updateDot(point.unReadMessageCount, 67108864);
		int diff = point.couponCount - lastCouponCount;
		if (diff < 0) {
			diff = 0;
		}
		updateDot(point.willoverdue + diff, 536870912);
		// Kept only in memory, so a restart treats every coupon as new on the first sync.
		lastCouponCount = point.couponCount;
	}
	
	private void applyPassportSettings() {
		//密码校验规则
		String pwdRegular = getPwdRegularExp();
		if (!StringUtil.isEmpty(pwdRegular)) {
			SettingPreference.getInstance().setPassportMatchRules(pwdRegular);
		}
		
		//密码校验提示
		String pwdTips = getPwdRegularTips();
		if (!StringUtil.isEmpty(pwdTips)) {
			SettingPreference.getInstance().setPhonePwdHint(pwdTips);
		}
	}
	
	//保存是否可以截屏分享
	private void syncScreenShotSetting() {
		// Stores a boolean on every reply, true unless the config says "false".
		PrefsHelper.putBoolean("SP_CAN_SCREEN_SHOT_TO_SHARE"
				,canScreenShot());
	}
	
	private void syncTelServiceNum() {
		String telServiceNum = getTelServiceNum();
		if (!StringUtil.isEmpty(telServiceNum)) {
			PrefsHelper.putString("SP_PRIBERIX_TELSERVICE_NUM",
					telServiceNum);
		}
	}
	
	/**
	 * 当前H5加载内核的X5配置
	 */
	private void syncX5WebView(){
		String versionX5 = getAndroidEnableX5WebView();
		if(!StringUtil.isEmpty(versionX5)){
			PrefsHelper.putString("SP_ANDROID_ENABLE_X5WEBVIEW", versionX5);
		}
	}
	
	/**
	 * 是否选中协议
	 */
	private void syncAgreementChecked(){
		String flag = getAgreementChecked();
		if(!StringUtil.isEmpty(flag)){
			// parseBoolean yields true only for "true" ignoring case; any other non-empty value
			// stores false.
			SettingPreference.getInstance().setAgreementChecked(Boolean.parseBoolean(flag));
		}
	}
	
	/**
	 * Both values are passed through even when null; how BuryPointManager handles that is its own
	 * concern.
	 */
	private void applyOnceReportSettings() {
		String maxCount = getConfigValue("once_report_max_count");
		BuryPointManager.getInstance().setOnceReportMaxCount(maxCount);
		String maxIntervalTime = getConfigValue("once_report_max_interval_time");
		BuryPointManager.getInstance().setOnceReportMaxIntervalTime(maxIntervalTime);
	}
	
	private void syncShanYanEnable(){
		String enable = getShanYanIsUsed();
		if(!StringUtil.isEmpty(enable)){
			// Only the exact lowercase "true" enables it; an empty value leaves the stored flag
			// unchanged.
			PrefsHelper.putBoolean("SP_SHAN_YAN_ENABLE", "true".equals(enable));
		}
	}
	
	private String getShanYanIsUsed(){
		return getConfigValue("shanyansdk_isused");
	}
	
	/**
	 * Reads only the stored flag, so it reflects the last sync, not the in-memory config.
	 */
	public boolean isShanYanEnabled(){
		return PrefsHelper.getBoolean2("SP_SHAN_YAN_ENABLE");
	}
	
	/**
	 * 根据数量更新对应模块的红点
	 * 
	 * @param count
	 * @param type
	 */
	private void updateDot(int count, int type) {
		// Zero and negative counts both remove the dot.
		if (count > 0) {
			BuryDotManager.getInstance().addDot(type);
		} else {
			BuryDotManager.getInstance().removeDot(type);
		}
	}
	
	/**
	 * 获取应用启动角标
	 */
	private void applyLauncherIcon(){
		String newIcon = getConfigValue("app_launcher_icon");
		if(!StringUtil.isEmpty(newIcon)){
			// "NORMAL" is the assumed current icon when none was stored; the comparison ignores
			// case, so "normal" from the server does not trigger a switch.
			String oldIcon = PrefsHelper.getStringOrDefault("SP_APP_LAUNCHER_ICON", "NORMAL");
			if(!oldIcon.equalsIgnoreCase(newIcon)) {
				switchAppIcon(newIcon);
			}
		}
	}
	
	/**
	 * 切换APP启动角标
	 * @param name
	 */
	public void switchAppIcon(String name){
		// Every icon except a case-insensitive name match is disabled. Example: an unknown name
		// disables all of them, leaves setDefault true, and DEFAULT is re-enabled below.
		boolean setDefault = true;
		AppIcon[] all = AppIcon.values();
		for(AppIcon i : all){
			if(i.name().equalsIgnoreCase(name)){
				i.enableMyself();
				setDefault = false;
			}else{
				i.disableMyself();
			}
		}
		if(setDefault){
			//如果找不到，就使用默认的
			AppIcon.DEFAULT.enableMyself();
		}
	}
}
