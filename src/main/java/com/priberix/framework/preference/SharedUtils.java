/*
 * Gives the rest of the app typed static getters and setters for business values, kept through the
 * inherited SharedPrefsHelper store, with each pair sharing one string key. Setters call
 * setKeyValue, and getters call getValue, getValueInt, getValueLong or getValueBoolean with the
 * same key, mostly passing a default value. The class holds no state of its own. The store is the
 * only shared state, so a value written by one caller is read by any other caller using the same
 * key. Several flags are one-way: the setter can only write the opposite of the getter's default.
 */
package com.priberix.framework.preference;

/**
 * 存储业务中需要保存的数据
 *
 */

public class SharedUtils extends SharedPrefsHelper {

    /**
     * 新的分类列表
     *
     * @param value
     */
    public static void saveNewCategoryList(String value) {
        // A getter finds a value only through this exact key string, so changing a key in either
        // the setter or the getter leaves previously saved data unreadable under the new name.
        setKeyValue("SP_LOC_SORT_NEW", value);
    }

    public static String getNewCategoryList() {
        // This uses the one-argument getValue, so the result when nothing was saved depends on
        // SharedPrefsHelper rather than on a default given here.
        return getValue("SP_LOC_SORT_NEW");
    }

    /**
     * 保存push返回的clientid
     *
     * @param pushCid
     */
    public static void setPushCid(String pushCid) {
        setKeyValue("client_id", pushCid);
    }

    public static String getPushCid() {
        return getValue("client_id");
    }

    /**
     * WebView的cookieId
     */
    public static String getWebViewCookieId() {
        return getValue("webview_cookieid");
    }

    public static void setWebViewCookieId(String cookieId) {
        setKeyValue("webview_cookieid", cookieId);
    }

    /**
     * 个推消息接收了几个消息了
     *
     * @param count
     */
    public static void setGTReceivedCount(int count) {
        setKeyValue("SP_GT_RECEIVED_COUNT", count);
    }

    public static int getGTReceivedCount() {
        // The -1 default lies outside the range of real counts, so it can mark a count that was
        // never saved, which a stored 0 cannot.
        return getValueInt("SP_GT_RECEIVED_COUNT", -1);
    }

    public static void setAppInitCount(int count) {
        setKeyValue("SP_APP_INIT_COUNT", count);
    }

    public static int getAppInitCount() {
        // This follows the same -1 convention as the received-message count above.
        return getValueInt("SP_APP_INIT_COUNT", -1);
    }

    // 存放最近的一个自定义开机启动页Show的日期
    public static void setSplashShowDate(String date) {
        setKeyValue("SP_SPLAH_SHOW_DATE", date);
    }

    public static String getSplashShowDate() {
        // The empty-string default keeps the result non-null when no splash date has been stored.
        return getValue("SP_SPLAH_SHOW_DATE", "");
    }

    // 存放海报更新时间戳
    public static void setDMPosterTimeStamp(String timeStamp) {
        setKeyValue("SP_DM_POSTER_TIMESTAMP", timeStamp);
    }

    public static String getDMPosterTimeStamp() {
        // The timestamp is kept as a String, so the default is the text "0" rather than a number,
        // and callers must parse it themselves.
        return getValue("SP_DM_POSTER_TIMESTAMP", "0");
    }

    // 保存海报名称
    public static void setDMPosterName(String name) {
        setKeyValue("SP_DM_POSTER_NAME", name);
    }

    public static String getDMPosterName() {
        // This falls back to a fixed display name when no poster name was saved.
        return getValue("SP_DM_POSTER_NAME", "门店海报");
    }

    public static void setLastSyncConfigurationTime(long time) {
        setKeyValue("last_syc_config_time", time);
    }

    public static long getLastSyncConfigurationTime() {
        // A 0 result means no sync time was recorded, so any elapsed-time check measured from it
        // sees the whole span since time zero.
        return getValueLong("last_syc_config_time", 0);
    }

    public static void setLastResumeTime(long time) {
        setKeyValue("last_app_forground_time", time);
    }

    public static long getLastResumeTime() {
        return getValueLong("last_app_forground_time", 0);
    }

    public static void setLastPauseTime(long time) {
        setKeyValue("last_pause_time", time);
    }

    public static long getLastPauseTime() {
        return getValueLong("last_pause_time", 0);
    }

    public static void setGatewayCache(String value) {
        setKeyValue("gateway_cache", value);
    }

    public static String getGatewayCache() {
        return getValue("gateway_cache");
    }

    public static void setLastSubmitSequence(long seq) {
        setKeyValue("last_submit_seq", seq);
    }

    public static long getLastSubmitSequence() {
        return getValueLong("last_submit_seq", 0);
    }

    public static void setLastAppVersion(int version) {
        setKeyValue("last_app_version", version);
    }

    public static int getLastAppVersion() {
        // The -1 default lets a missing record be told apart from any stored non-negative version.
        return getValueInt("last_app_version", -1);
    }

    public static boolean getForceHttp() {
        // Unlike most boolean getters here, this passes no default argument, so the value for an
        // unset key comes from SharedPrefsHelper.
        return getValueBoolean("force_http");
    }

    public static void setForceHttp(boolean force) {
        setKeyValue("force_http", force);
    }

    public static void setLastInstallTime(String time) {
        setKeyValue("last_install_time", time);
    }

    public static String getLastInstallTime() {
        // This passes null as the default, so callers must handle a null result when no install
        // time has been saved.
        return getValue("last_install_time", null);
    }

    /**
     * 关闭通知引导弹框后存储的时间戳
     */
    public static void setNotificationGuideTime(long time) {
        setKeyValue("SP_NOTIFICATION_GUIDE_TIME", time);
    }

    public static long getNotificationGuideTime() {
        return getValueLong("SP_NOTIFICATION_GUIDE_TIME", 0);
    }

    /**
     * 上次定位的areaCode
     * 增加领券中心使用的cityCode
     *
     * @param locationAreaCode
     */
    public static void setLocationAdCode(String locationAreaCode) {
        setKeyValue("dm_location_adcode", locationAreaCode);
    }

    public static String getLocationAdCode() {
        return getValue("dm_location_adcode", "");
    }

    public static void setLocationCityCode(String locationCityCode) {
        setKeyValue("dm_location_citycode", locationCityCode);
    }

    public static String getLocationCityCode() {
        return getValue("dm_location_citycode", "");
    }

    //保存定位坐标
    public static void setLocationLatitude(String latitude) {
        setKeyValue("dm_location_latitude", latitude);
    }

    public static String getLocationLatitude() {
        // Coordinates are kept as Strings. The "0" default must be parsed by callers and cannot be
        // told apart from a stored value of "0".
        return getValue("dm_location_latitude", "0");
    }

    public static void setLocationLongitude(String longitude) {
        setKeyValue("dm_location_longitude", longitude);
    }

    public static String getLocationLongitude() {
        return getValue("dm_location_longitude", "0");
    }

    /**
     * 上一次请求OTP接口的时间
     *
     * @param millis
     */
    public static void setCurrentTimeMillis(long millis) {
        setKeyValue("dm_time_millis", millis);
    }

    public static long getCurrentTimeMillis() {
        // The 0 default is a time of zero, so an interval check measured from it treats the last
        // OTP request as long past.
        return getValueLong("dm_time_millis", 0);
    }

    /**
     * OTP验证码策略
     *
     * @param codeStrategy
     */
    public static void setOTPCodeStrategy(String codeStrategy) {
        setKeyValue("dm_code_strategy", codeStrategy);
    }

    public static String getOTPCodeStrategy() {
        return getValue("dm_code_strategy", "");
    }

    /**
     * OTP验证码策略id
     */
    public static void setOTPCodeStrategyVersion(String version) {
        setKeyValue("dm_code_strategy_version", version);
    }

    public static String getOTPCodeStrategyVersion() {
        return getValue("dm_code_strategy_version", "");
    }

    public static void setDeleteRelatedAddr() {
        // This takes no argument and writes only true, so once set, the flag cannot be cleared
        // through this class.
        setKeyValue("dm_delete_related_addr", true);
    }

    public static boolean getDeleteRelatedAddr() {
        return getValueBoolean("dm_delete_related_addr", false);
    }

    public static boolean getWareVideoMute() {
        return getValueBoolean("SP_WARE_VIDEO_MUTE", false);
    }

    public static void setWareVideoMute(boolean mute) {
        setKeyValue("SP_WARE_VIDEO_MUTE", mute);
    }

    /**
     * 首页是否需要显示充当运营视频demo引导框
     */
    public static void setVideoFloorFirstClose() {
        setKeyValue("dm_video_floor_first_close", true);
    }

    public static boolean getVideoFloorFirstClose() {
        return getValueBoolean("dm_video_floor_first_close", false);
    }

    /**
     * 首页地址弹窗
     */
    public static void setAddressDialogNeedShow() {
        // This writes false, the opposite of the getter's true default. After the first call the
        // dialog flag stays off, because no method here writes true back.
        setKeyValue("dm_address_dialog_need_show", false);
    }

    public static boolean getAddressDialogNeedShow() {
        return getValueBoolean("dm_address_dialog_need_show", true);
    }

    /**
     * 商详快速二杀双跳免登
     *
     * @param wareId
     */
    public static void setStoreSecondKillSwitch(long wareId, boolean isSwitch) {
        // This builds one key per ware id by appending the number: for example, wareId 1024 gives
        // "dm_store_second_kill_switch_1024". Each ware therefore keeps its own switch, and
        // entries accumulate, one per distinct id.
        setKeyValue("dm_store_second_kill_switch_" + wareId, isSwitch);
    }

    public static boolean getStoreSecondKillSwitch(long wareId) {
        // The key must be built exactly as in the setter, and a ware that was never set returns
        // false.
        return getValueBoolean("dm_store_second_kill_switch_" + wareId, false);
    }

    /**
     * 搜索配送提示
     */
    public static void setSearchDeliveryNeedShow() {
        setKeyValue("key_search_delivery", false);
    }

    public static boolean getSearchDeliveryNeedShow() {
        return getValueBoolean("key_search_delivery", true);
    }

    /**
     * 购物清单新手气泡提示
     */
    public static void setShoppingListGuideNeedHide() {
        // The key ends in need_show even though the method hides the guide. It writes false under
        // the same key the getter reads, whose default is true, so the guide counts as needing to
        // show until this is called once.
        setKeyValue("shopping_list_guide_need_show", false);
    }

    public static boolean getShoppingListGuideNeedShow() {
        return getValueBoolean("shopping_list_guide_need_show", true);
    }

    /**
     * 首页线下门店气泡提示
     */
    public static void setHomeStoreGuideNeedHide() {
        setKeyValue("home_store_guide_need_show", false);
    }

    public static boolean getHomeStoreGuideNeedShow() {
        return getValueBoolean("home_store_guide_need_show", true);
    }

    /**
     * 地址选择页线下门店气泡提示
     */
    public static void setAddressStoreGuideNeedHide() {
        setKeyValue("address_store_guide_need_show", false);
    }

    public static boolean getAddressStoreGuideNeedShow() {
        return getValueBoolean("address_store_guide_need_show", true);
    }

    /**
     * 首页地址气泡提示
     */
    public static void setHomeAddressGuideNeedHide() {
        setKeyValue("home_address_guide_need_show", false);
    }

    public static boolean getHomeAddressGuideNeedShow() {
        return getValueBoolean("home_address_guide_need_show", true);
    }

    /**
     * 首页线上场景气泡提示
     */
    public static void setHomeOnlineSceneGuideNeedHide() {
        setKeyValue("home_online_scene_guide_need_show", false);
    }

    public static boolean getHomeOnlineSceneGuideNeedShow() {
        return getValueBoolean("home_online_scene_guide_need_show", true);
    }

    /**
     * 首页线下场景气泡提示
     */
    public static void setHomeOfflineSceneGuideNeedShow(boolean flag) {
        // Unlike the other guide setters, this one takes the value, so the offline-scene guide can
        // be switched back on by passing true.
        setKeyValue("home_offline_scene_guide_need_show", flag);
    }

    public static boolean getHomeOfflineSceneGuideNeedShow() {
        return getValueBoolean("home_offline_scene_guide_need_show", true);
    }

    /**
     * 首页广告请求时间
     */
    public static void setHomeAdvertReqTime(long reqTime) {
        setKeyValue("home_advert_req_time", reqTime);
    }

    public static long getHomeAdvertReqTime() {
        // The request time and the return time are stored under separate keys, so each can be
        // updated without touching the other.
        return getValueLong("home_advert_req_time", 0);
    }

    /**
     * 首页广告请求返回时间
     */
    public static void setHomeAdvertReqLastTime(long reqLastTime) {
        setKeyValue("home_advert_req_last_time", reqLastTime);
    }

    public static long getHomeAdvertReqLastTime() {
        return getValueLong("home_advert_req_last_time", 0);
    }

    /**
     * 登录前的统一ID
     */
    public static void setPriberixRandomUUID(String priberixRandomUUID) {
        setKeyValue("priberix_random_uuid", priberixRandomUUID);
    }

    public static String getPriberixRandomUUID() {
        // With the empty-string default, code checking for an existing id should test for
        // emptiness rather than null.
        return getValue("priberix_random_uuid", "");
    }

    /**
     * 老版本的UUID值
     */
    public static void setLegacyUUID(String legacyUUID) {
        setKeyValue("old_version_uuid", legacyUUID);
    }

    public static String getLegacyUUID() {
        return getValue("old_version_uuid", "");
    }

    /**
     * 老版本的IMEI值
     */
    public static void setLegacyIMEI(String legacyIMEI) {
        setKeyValue("old_version_imei", legacyIMEI);
    }

    public static String getLegacyIMEI() {
        return getValue("old_version_imei", "");
    }

    /**
     * 一次上报最大数量
     */
    public static void setOnceReportMaxCount(int onceReportMaxCount) {
        setKeyValue("once_report_max_count", onceReportMaxCount);
    }

    public static int getOnceReportMaxCount() {
        // The default of 10 applies until a value is stored with setOnceReportMaxCount.
        return getValueInt("once_report_max_count", 10);
    }

    /**
     * 一次上报最大数量的时间间隔
     */
    public static void setOnceReportMaxIntervalTime(int onceReportMaxCount) {
        setKeyValue("once_report_max_interval_time", onceReportMaxCount);
    }

    public static int getOnceReportMaxIntervalTime() {
        // The 10000 default is returned as is. Whatever unit callers use for the interval must
        // match the one used when setting it.
        return getValueInt("once_report_max_interval_time", 10000);
    }

    /**
     * 用来判断第一次安装应用的值
     *
     * @param isFirstStart
     */
    public static void setIsFirstStart(boolean isFirstStart) {
        // The flag is stored under "need_privacy_dialog" rather than a first-start key, so
        // isFirstStart and any other reader of that key share one value.
        setKeyValue("need_privacy_dialog", isFirstStart);
    }

    public static boolean isFirstStart() {
        // With a default of true, an install with nothing saved counts as a first start until
        // setIsFirstStart(false) is called.
        return getValueBoolean("need_privacy_dialog", true);
    }

    /**
     * 判断用户看没看过隐私政策弹窗
     * @param versionCode
     */
    public static void setUserPrivacyVersion(int versionCode) {
        setKeyValue("user_privacy_version", versionCode);
    }

    public static int getUserPrivacyVersion() {
        // The -1 default marks that no privacy version code has been saved yet.
        return getValueInt("user_privacy_version", -1);
    }

    public static void setClipboardText(String clipboardText) {
        setKeyValue("clipboard_text", clipboardText);
    }

    public static String getClipboardText() {
        return getValue("clipboard_text");
    }

    /**
     * 用户是否是主动点击隐私政策文字并阅读
     */
    public static void setUserReadPrivacyExactly(boolean isUserReadPolicy) {
        setKeyValue("user_read_privacy_exactly", isUserReadPolicy);
    }

    public static boolean getUserReadPrivacyExactly() {
        return getValueBoolean("user_read_privacy_exactly", false);
    }

    /**
     * 标识在Main页面弹出过其他弹窗
     *
     * @param value
     */
    public static void setShowOtherTips(boolean value) {
        setKeyValue("show_other_tips", value);
    }

    public static boolean getShowOtherTips() {
        return getValueBoolean("show_other_tips", false);
    }

    /**
     * 配方商城引导
     */
    public static void setHasRecipeYinDao(boolean shown) {
        setKeyValue("show_recipe_yin_dao", shown);
    }

    public static boolean getHasShowRecipeYinDao() {
        return getValueBoolean("show_recipe_yin_dao", false);
    }

    /**
     * 做了引导
     */
    public static void setHasGoodsYinDao(boolean shown) {
        setKeyValue("show_goods_yin_dao", shown);
    }

    public static boolean getHasShowGoodsYinDao() {
        return getValueBoolean("show_goods_yin_dao", false);
    }


    /**
     * APP 启动次数
     */
    public static void setStartDurationCount(int count) {
        setKeyValue("start_duration_count", count);
    }

    public static int getStartDurationCount() {
        // Unlike the other counters here, this defaults to 0, so a count incremented from the
        // getter starts at 1 without special-casing -1.
        return getValueInt("start_duration_count", 0);
    }

    /**
     * 是否显示过的我的钱包气泡
     */
    public static void setHasShowMyWallet(boolean isShow) {
        setKeyValue("show_myWallet_guide_img", isShow);
    }

    public static boolean getHasShowMyWallet() {
        return getValueBoolean("show_myWallet_guide_img", false);
    }

    /**
     * 页面滚动标记
     */
    public static void setNavigationScrollTag(boolean navigationTag) {
        setKeyValue("navigation_tag", navigationTag);
    }

    public static boolean getNavigationScrollTag() {
        return getValueBoolean("navigation_tag", false);
    }


    /**
     * 记录搜索模式
     */
    public static void setSearchMode(String searchMode) {
        setKeyValue("SP_SEARCH_MODE", searchMode);
    }

    public static String getSearchMode() {
        return getValue("SP_SEARCH_MODE", "");
    }

    /**
     * 升级类型
     */
    public static String getUpgradeType() {
        // This reads the same "upgrade_type" key that setUpgradeType writes, and returns an empty
        // string when nothing was saved.
        return getValue("upgrade_type", "");
    }

    public static void setUpgradeType(String upgradeType) {
        // Stores the value under "upgrade_type".
        setKeyValue("upgrade_type", upgradeType);
    }


}
