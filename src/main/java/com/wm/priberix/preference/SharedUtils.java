package com.wm.priberix.preference;

/**
 * The activity-based app's saved values: the category tree and its timestamp, the city list, the
 * start / init / push-message counters, and the push client id bound for each login.
 */
public class SharedUtils extends SharedPrefsHelper {

    public static void saveCategoryList(String value) {
        setKeyValue("SP_LOC_SORT", value);
    }

    public static String getCategoryList() {
        return getValue("SP_LOC_SORT");
    }

    public static void setLastCategoryTS(String timestamp) {
        setKeyValue("SP_LAST_CATEGORY_TS", timestamp);
    }

    public static String getLastCategoryTS() {
        return getValue("SP_LAST_CATEGORY_TS");
    }

    public static void saveCityList(String value) {
        setKeyValue("SP_CITY_LIST", value);
    }

    public static String getCityList() {
        return getValue("SP_CITY_LIST");
    }

    public static void saveStartCount(int count) {
        setKeyValue("SP_START_COUNT", count);
    }

    /** -1 before the first start has been counted. */
    public static int getStartCount() {
        return getValueInt("SP_START_COUNT", -1);
    }

    public static void setAppInitCount(int count) {
        setKeyValue("SP_APP_INIT_COUNT", count);
    }

    public static int getAppInitCount() {
        return getValueInt("SP_APP_INIT_COUNT", 0);
    }

    public static void setGTReceivedCount(int count) {
        setKeyValue("SP_GT_RECEIVED_COUNT", count);
    }

    public static int getGTReceivedCount() {
        return getValueInt("SP_GT_RECEIVED_COUNT", 0);
    }

    public static void setBoundPushCid(String loginId, String cid) {
        setKeyValue("SP_BOUND_PUSH_CID_" + loginId, cid);
    }

    public static String getBoundPushCid(String loginId) {
        return getValue("SP_BOUND_PUSH_CID_" + loginId);
    }
}
