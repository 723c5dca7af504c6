/*
 * Named accessors for business settings kept in the shared "priberix" preferences file through
 * PrefsHelper. Each method pair ties one fixed key to a typed value, and the getter's default
 * decides what a fresh install sees. Guide flags default to true and are turned off by their clear
 * methods, while times, counters and codes default to 0, -1, "" or null. The location keys are
 * written by LocationUpdater after a successful lookup.
 */
package com.wm.priberix.business.cache;

/**
 * 
 * 业务 SP数据相关
 * 
 */
public class PriberixPrefs extends PrefsHelper {
    
    /**
     * 记录分类页面上次选中的选项的businessCode
     */
    public static int getCategoryLastSelectBusinessCode() {
        // -1 means no category selection has been recorded yet.
        return getIntOrDefault("CATEGORY_LAST_SELECT_BUSINESSCODE", -1);
    }
    
    /**
     * 记录分类页面上次选中的选项的businessCode
     *
     */
    public static void setCategoryLastSelectBusinessCode(int code) {
        putInt("CATEGORY_LAST_SELECT_BUSINESSCODE", code);
    }
    
    public static void setLocSortNew(String locSort) {
        putString("SP_LOC_SORT_NEW", locSort);
    }
    
    public static String getLocSortNew() {
        // Null when nothing is stored, because getString passes a null default.
        return getString("SP_LOC_SORT_NEW");
    }
    
    public static String getClientId() {
        // Null until setClientId has stored an id.
        return getString("client_id");
    }
    
    public static void setClientId(String key) {
        putString("client_id", key);
    }
    
    public static String getWebviewCookieId() {
        // Null until setWebviewCookieId has stored an id.
        return getString("webview_cookieid");
    }
    
    public static void setWebviewCookieId(String id) {
        putString("webview_cookieid", id);
    }
    
    /**
     * 首页开屏图展示的日期
     */
    public static void setSplashShowDate(String date) {
        // The setter and getter share this exact key string; changing it on one side would lose
        // the stored date.
        putString("SP_SPLAH_SHOW_DATE", date);
    }
    
    /**
     * 首页开屏图展示的日期
     *
     */
    public static String getSplashShowDate() {
        // Returns "" rather than null when no date is stored.
        return getStringOrDefault("SP_SPLAH_SHOW_DATE", "");
    }
    
    /**
     * 存储的poster时间戳
     */
    public static String getPosterTimestamp() {
        // Kept as a string; "0" is returned until a timestamp is stored.
        return getStringOrDefault("SP_DM_POSTER_TIMESTAMP", "0");
    }

    public static void setPosterTimestamp(String timestamp) {
        putString("SP_DM_POSTER_TIMESTAMP", timestamp);
    }
    
    /**
     *  记录同步config时间
     */
    public static void setLastSyncConfigTime(long time){
        // getLastSyncConfigTime reads this key and returns 0 until the first call here.
        putLong("last_syc_config_time", time);
    }

    /**
     *  获取同步config时间
     */
    public static long getLastSyncConfigTime() {
        return getLongOrDefault("last_syc_config_time", 0L);
    }
    
    /**
     *  记录app最后进前台的时间
     */
    public static void setLastAppForegroundTime(long time){
        // getLastAppForegroundTime returns 0 until this has been called once.
        putLong("last_app_forground_time", time);
    }

    /**
     *  获取app最后进前台的时间
     */
    public static long getLastAppForegroundTime() {
        return getLongOrDefault("last_app_forground_time", 0L);
    }

    /**
     *  记录app最后一次退后台时间
     */
    public static void setLastPauseTime(long time){
        // getLastPauseTime returns 0 until this has been called once.
        putLong("last_pause_time", time);
    }

    /**
     *  获取app最后一次退后台时间
     */
    public static long getLastPauseTime() {
        return getLongOrDefault("last_pause_time", 0L);
    }
    
    /**
     * 设置本次订单提交的seq
     */
    public static void setLastSubmitSeq(long currSeq) {
        // Each call replaces the previous seq; getLastSubmitSeq returns 0 before any value is
        // stored.
        putLong("last_submit_seq", currSeq);
    }
    
    public static long getLastSubmitSeq() {
        return getLongOrDefault("last_submit_seq", 0L);
    }
    
    /**
     * 设置上次安装的app版本
     */
    public static void setLastAppVersion(int last_app_version) {
        putInt("last_app_version", last_app_version);
    }
    
    public static int getLastAppVersion() {
        // -1 until a version has been recorded.
        return getIntOrDefault("last_app_version", -1);
    }

    /**
     * 设置本次安装时间
     */
    public static void setLastInstallTime(String last_install_time) {
        putString("last_install_time", last_install_time);
    }

    public static String getLastInstallTime() {
        // Unlike most string getters here, this returns null rather than "" when nothing is
        // stored.
        return getStringOrDefault("last_install_time", null);
    }
    
    /**
     * 记录开启通知引导的日期（毫秒数）
     */
    public static void setNotificationGuideTime(long time) {
        putLong("SP_NOTIFICATION_GUIDE_TIME", time);
    }
    
    /**
     * 获取开启通知引导的日期（毫秒数）
     */
    public static long getNotificationGuideTime() {
        // 0 until setNotificationGuideTime has stored a time.
        return getLongOrDefault("SP_NOTIFICATION_GUIDE_TIME", 0L);
    }
    
    /**
     * 用于记录定位完成后的adcode
     */
    public static void setLocationAdcode(String adcode) {
        // LocationUpdater calls this with the adcode from each successful location result.
        putString("dm_location_adcode", adcode);
    }
    
    public static String getLocationAdcode() {
        // "" before the first successful location.
        return getStringOrDefault("dm_location_adcode", "");
    }
    
    /**
     * 用于记录定位完成后的citycode
     */
    public static void setLocationCitycode(String citycode) {
        putString("dm_location_citycode", citycode);
    }
    
    public static String getLocationCitycode() {
        // "" before the first successful location.
        return getStringOrDefault("dm_location_citycode", "");
    }
    
    /**
     * 用于记录定位完成后, 定位的纬度
     */
    public static void setLocationLatitude(String latitude) {
        putString("dm_location_latitude", latitude);
    }
    
    public static String getLocationLatitude() {
        return getStringOrDefault("dm_location_latitude", "0");
    }
    
    /**
     * 用于记录定位完成后, 定位的经度
     */
    public static void setLocationLongitude(String longitude) {
        putString("dm_location_longitude", longitude);
    }
    
    public static String getLocationLongitude() {
        return getStringOrDefault("dm_location_longitude", "0");
    }
    
    /**
     * 电话状态权限的授权结果, -1 为已拒绝
     */
    public static int getPhoneStatePermission() {
        // Reads 0 when no result is stored, which differs from the -1 described for a refusal.
        return getIntOrDefault("dm_phone_state_permission", 0);
    }
    
    public static void setTimeMillis(long time) {
        putLong("dm_time_millis", time);
    }
    
    public static long getTimeMillis() {
        // 0 until setTimeMillis has stored a value.
        return getLongOrDefault("dm_time_millis", 0L);
    }
    
    /**
     * 用于记录统一码规则配置
     */
    public static void setCodeStrategy(String enableCodeStrategy) {
        // Stored as a string; getCodeStrategy returns "" when no configuration has been stored.
        putString("dm_code_strategy", enableCodeStrategy);
    }
    
    public static String getCodeStrategy() {
        return getStringOrDefault("dm_code_strategy", "");
    }
    
    /**
     * 用于记录统一码规则配置的版本
     */
    public static void setCodeStrategyVersion(String codeStrategyVersion) {
        putString("dm_code_strategy_version", codeStrategyVersion);
    }
    
    public static String getCodeStrategyVersion() {
        // "" until a version has been stored.
        return getStringOrDefault("dm_code_strategy_version", "");
    }

    /**
     * 标识已删除关联的收货地址
     */
    public static void markDeleteRelatedAddr() {
        // Only true is ever written to this key here, so once marked the flag stays set within
        // this class.
        putBoolean("dm_delete_related_addr", true);
    }

    public static boolean isDeleteRelatedAddr() {
        // Reads false until markDeleteRelatedAddr has run.
        return getBooleanOrDefault("dm_delete_related_addr", false);
    }

    /**
     * 用于记录商品视频是否需要静音
     */
    public static boolean isWareVideoMute() {
        // Defaults to false, so video plays with sound until mute is stored.
        return getBooleanOrDefault("SP_WARE_VIDEO_MUTE", false);
    }
    
    public static void setWareVideoMute(boolean mute) {
        putBoolean("SP_WARE_VIDEO_MUTE", mute);
    }

    /**
     * 记录视频楼层是否是第一次关闭
     */
    public static void markVideoFloorFirstClose() {
        // Only true is written here, so the first-close mark cannot be reset through this class.
        putBoolean("dm_video_floor_first_close", true);
    }

    public static boolean isVideoFloorFirstClose() {
        return getBooleanOrDefault("dm_video_floor_first_close", false);
    }

    /**
     * 记录用户是否点击【不再显示】
     */
    public static void clearAddressDialogNeedShow() {
        // Only false is written here while the getter defaults to true, so the dialog counts as
        // needed until this runs once, and nothing in this class sets it back.
        putBoolean("dm_address_dialog_need_show", false);
    }

    public static boolean isAddressDialogNeedShow() {
        return getBooleanOrDefault("dm_address_dialog_need_show", true);
    }

    /**
     * 记录购物清单引导是否需要显示
     */
    public static void clearShoppingListGuideNeedShow() {
        // Same one-way pattern: true by default, false for good after this call.
        putBoolean("shopping_list_guide_need_show", false);
    }

    public static boolean isShoppingListGuideNeedShow() {
        return getBooleanOrDefault("shopping_list_guide_need_show", true);
    }

    /**
     * 记录门店切换引导是否需要显示
     */
    public static void clearHomeStoreGuideNeedShow() {
        // Same one-way pattern as the other guide flags.
        putBoolean("home_store_guide_need_show", false);
    }

    public static boolean isHomeStoreGuideNeedShow() {
        return getBooleanOrDefault("home_store_guide_need_show", true);
    }

    public static void clearAddressStoreGuideNeedShow() {
        // Same one-way pattern as the other guide flags.
        putBoolean("address_store_guide_need_show", false);
    }

    public static boolean isAddressStoreGuideNeedShow() {
        return getBooleanOrDefault("address_store_guide_need_show", true);
    }

    /**
     * 记录地址引导是否需要显示
     */
    public static void clearHomeAddressGuideNeedShow() {
        // Same one-way pattern as the other guide flags.
        putBoolean("home_address_guide_need_show", false);
    }

    public static boolean isHomeAddressGuideNeedShow() {
        return getBooleanOrDefault("home_address_guide_need_show", true);
    }

    /**
     * 记录线上场景引导是否需要显示
     */
    public static void clearHomeOnlineSceneGuideNeedShow() {
        // Same one-way pattern as the other guide flags.
        putBoolean("home_online_scene_guide_need_show", false);
    }

    public static boolean isHomeOnlineSceneGuideNeedShow() {
        return getBooleanOrDefault("home_online_scene_guide_need_show", true);
    }

    /**
     * 设置线下场景提示是否需要显示，默认需要显示
     */
    public static void setHomeOfflineSceneGuideNeedShow(boolean need) {
        // Unlike the other guide flags, this one has a setter that can turn it back on; it still
        // defaults to true.
        putBoolean("home_offline_scene_guide_need_show", need);
    }

    public static boolean isHomeOfflineSceneGuideNeedShow() {
        return getBooleanOrDefault("home_offline_scene_guide_need_show", true);
    }

    /**
     * 记录上次广告请求时间
     */
    public static void setHomeAdvertReqTime(long reqTime) {
        putLong("home_advert_req_time", reqTime);
    }
    
    public static long getHomeAdvertReqTime() {
        // 0 until the first advert request time is stored.
        return getLongOrDefault("home_advert_req_time", 0L);
    }

    /**
     * 存储生成的随机uuid
     */
    public static void setRandomUuid(String uuid) {
        putString("priberix_random_uuid", uuid);
    }

    public static String getRandomUuid() {
        // Returns "" rather than null when no uuid is stored.
        return getStringOrDefault("priberix_random_uuid", "");
    }


    /**
     * 存储旧版本的uuid
     */
    public static void setOldVersionUuid(String uuid) {
        putString("old_version_uuid", uuid);
    }
    
    public static String getOldVersionUuid() {
        // "" when no older uuid has been stored.
        return getStringOrDefault("old_version_uuid", "");
    }

    /**
     * 存储旧版本的imei
     */
    public static void setOldVersionImei(String imei) {
        putString("old_version_imei", imei);
    }
    
    public static String getOldVersionImei() {
        // "" when no older imei has been stored.
        return getStringOrDefault("old_version_imei", "");
    }

    /**
     * 记录用户查看的隐私政策版本
     */
    public static void setUserPrivacyVersion(int version) {
        putInt("user_privacy_version", version);
    }
    
    public static int getUserPrivacyVersion() {
        // -1 until the user has viewed any privacy policy version.
        return getIntOrDefault("user_privacy_version", -1);
    }
    
    /**
     * 用来存储剪切板的值
     */
    public static void setClipboardText(String text) {
        putString("clipboard_text", text);
    }
    
    public static String getClipboardText() {
        // Null when nothing is stored, because getString passes a null default.
        return getString("clipboard_text");
    }
    
    /**
     * 用来存储用户是否真正的阅读了隐私政策，默认是false
     */
    public static void setUserReadPrivacyExactly(boolean userReadExactly) {
        putBoolean("user_read_privacy_exactly", userReadExactly);
    }
    
    public static boolean isUserReadPrivacyExactly() {
        // false until setUserReadPrivacyExactly stores true.
        return getBooleanOrDefault("user_read_privacy_exactly", false);
    }
    
    /**
     * 记录是否显示其他提示
     */
    public static void setShowOtherTips(boolean otherTips) {
        putBoolean("show_other_tips", otherTips);
    }
    
    public static boolean isShowOtherTips() {
        // false unless setShowOtherTips stores true.
        return getBooleanOrDefault("show_other_tips", false);
    }

    /**
     * 记录是否显示菜谱提示
     */
    public static void setShowRecipeTips(boolean recipeTips) {
        putBoolean("show_recipe_tips", recipeTips);
    }
    
    public static boolean isShowRecipeTips() {
        // false unless setShowRecipeTips stores true.
        return getBooleanOrDefault("show_recipe_tips", false);
    }

    public static void setShowRecipeYinDao(boolean showYinDao) {
        putBoolean("show_recipe_yin_dao", showYinDao);
    }

    public static boolean isShowRecipeYinDao() {
        // false unless setShowRecipeYinDao stores true.
        return getBooleanOrDefault("show_recipe_yin_dao", false);
    }

    /**
     * 记录导航开关
     */
    public static void setNavigationTag(boolean tag) {
        putBoolean("navigation_tag", tag);
    }

    /**
     * 记录我的钱包图片引导是否已显示
     */
    public static void setShowMyWalletGuideImg(boolean guideImg) {
        putBoolean("show_myWallet_guide_img", guideImg);
    }

    public static boolean isShowMyWalletGuideImg() {
        // false until setShowMyWalletGuideImg stores true.
        return getBooleanOrDefault("show_myWallet_guide_img", false);
    }

    public static void setSearchMode(String mOldDb) {
        putString("SP_SEARCH_MODE", mOldDb);
    }

    public static String getSearchMode() {
        // "" until a mode is stored.
        return getStringOrDefault("SP_SEARCH_MODE", "");
    }
}
