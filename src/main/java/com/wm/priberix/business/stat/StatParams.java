/*
 * Gathers the device, app, location and campaign values that each tracking request carries and
 * turns them into JSON for StatReporter. Identifiers are cached in static fields, and several are
 * also written to GAStorageHelper or GAStorage, from which buildPageParams and buildEventParams
 * read some of them back. getUuid walks a fallback chain that ends in a persisted random UUID.
 * buildPageParams also hands out the request sequence number, and encodeJson turns the finished
 * JSON into a value that can go in a URL query.
 */
package com.wm.priberix.business.stat;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.priberix.framework.BasePage;
import com.priberix.gabridge.page.Page;
import com.wm.priberix.business.util.Base64Coder;
import com.priberix.framework.databury.BuryPointUtil;
import com.priberix.framework.preference.GAStorageHelper;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.NotificationUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.gastorage.GAStorage;
import com.wm.priberix.AppConfig;
import com.wm.priberix.business.cache.PriberixPrefs;
import com.wm.priberix.business.util.AndroidVersionUtil;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 构建数据埋点 所需参数
 *
 */
public class StatParams {

    private static String TAG = StatParams.class.getName();
    /**
     * Kept in memory only; setOaid also persists it through GAStorageHelper, but getOaid returns
     * just this field, so it stays empty until setOaid runs in this process.
     */
    private static String oaid = "";

    /**
     * 获取操作系统的版本
     *
     * @return
     */
    public static String getOsVersion() {
        try {
            return URLEncoder.encode(android.os.Build.VERSION.RELEASE, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void setOaid(String id) {
        StatParams.oaid = id;
        GAStorageHelper.setOAID(id);
    }

    public static String getOaid() {
        return StatParams.oaid;
    }

    /**
     * Each getter fills its field lazily. The android ID, IMEI, MAC and uuid are looked up again
     * while still empty, and the UTM and source values only while null.
     */
    private static String uuid, androidId, imei, macAddress, utmSource, utmId, dSource;

    public static String getAndroidId(Context context) {
        if (StringUtil.isEmpty(androidId)) {
            androidId = android.provider.Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return androidId;
    }

    public static String getImei(Context context) {
        if (StringUtil.isEmpty(StatParams.imei)) {
            // The telephony lookup runs only when the saved phone-state permission value is not -1
            // and the system is older than Android Q; otherwise the IMEI saved by an earlier run
            // is used.
            if (PriberixPrefs.getPhoneStatePermission() != -1 && !AndroidVersionUtil.isAndroidQOrLater()) {
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    StatParams.imei = StatParams.getDeviceIdFromManager(telephonyManager);
                    PriberixPrefs.setOldVersionImei(imei);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (TextUtils.isEmpty(StatParams.imei)) {
                StatParams.imei = PriberixPrefs.getOldVersionImei();
            }
            // buildPageParams reads $imei from GAStorageHelper rather than from this field, so
            // this write is what puts the value into page params.
            GAStorageHelper.setImei(imei);
        }
        return imei;
    }

    /**
     * 获取或生成uuid
     */
    public static String getUuid(Context context) {
        String finalUUID;
        // With the saved phone-state permission value at -1 no device-based uuid is derived, and
        // the chain below starts from the OAID.
        if (PriberixPrefs.getPhoneStatePermission() != -1) {
            if (StringUtil.isEmpty(uuid)) {
                if (AndroidVersionUtil.isAndroidQOrLater()) {
                    // On Android Q and later only a uuid saved by an earlier run is reused; none
                    // is derived here.
                    uuid = PriberixPrefs.getOldVersionUuid();
                } else {
                    try {
                        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        // Prefixing with "" turns a null into the text "null", so each part has a
                        // string to hash.
                        String imeiStr = "" + getDeviceIdFromManager(tm);
                        String simSerialStr = "" + tm.getSimSerialNumber();
                        String androidIdStr = "" + android.provider.Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                        // The android ID hash forms the most significant 64 bits, and the IMEI
                        // hash shifted left by 32 and ORed with the SIM serial hash forms the
                        // least significant 64 bits, so the same three inputs give the same uuid
                        // each time.
                        uuid = new UUID(androidIdStr.hashCode(), ((long) imeiStr.hashCode() << 32) | simSerialStr.hashCode()).toString();
                        PriberixPrefs.setOldVersionUuid(uuid);
                    } catch (Exception e) {
                        e.printStackTrace();
                        uuid = PriberixPrefs.getOldVersionUuid();
                    }
                }
            }
        }
        // Fallback order is the derived or saved uuid, then the OAID, then the android ID, then
        // the persisted random UUID; a candidate that is empty or made only of '0' characters is
        // dropped before the android ID step.
        finalUUID = !StringUtil.isEmpty(uuid) ? uuid : getOaid();
        if (isZeroString(finalUUID)) {
            finalUUID = "";
        }
        if (StringUtil.isEmpty(finalUUID)) {
            finalUUID = getAndroidId(context);
        }
        if (StringUtil.isEmpty(finalUUID)) {
            finalUUID = getOrCreateUuid(context);
        }
        // buildEventParams sends this stored value as $distinct_id, so that field reflects the
        // last getUuid call.
        GAStorageHelper.setUUID(finalUUID);
        return finalUUID;
    }

    /**
     * Strips every '0' and reports true when nothing is left; null and empty input also give true,
     * while "a0b" becomes "ab" and gives false.
     */
    public static boolean isZeroString(String oaid) {
        if (TextUtils.isEmpty(oaid)) {
            return true;
        }
        oaid = oaid.replace("0", "");
        return oaid.length() == 0;
    }

    /**
     * 获取设备的类型
     *
     * @param context
     * @return
     */
    public static String getDeviceType(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        double x = Math.pow(dm.widthPixels, 2);
        double y = Math.pow(dm.heightPixels, 2);
        // Computes the screen diagonal in inches as the pixel diagonal over 160 times density:
        // 1080x1920 at density 3.0 gives about 2203 / 480 = 4.6, so "aphone"; 1600x2560 at density
        // 2.0 gives about 3019 / 320 = 9.4, so "apad".
        double screenI = Math.sqrt(x + y) / (160 * dm.density);
        String type = "";
        if (screenI > 7.0) {
            type = "apad";
        } else {
            type = "aphone";
        }
        return type;
    }

    public static String getLastUpdateTime(Context context) {
        PackageManager pm = context.getPackageManager();

        try {
            // lastUpdateTime is milliseconds since the epoch and is returned as decimal text; any
            // failure gives an empty string.
            return String.valueOf(pm.getPackageInfo(context.getPackageName(), 0).lastUpdateTime);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取设备的型号
     *
     * @return
     */
    public static String getDeviceModel() {
        try {
            // Joins manufacturer, brand and model with '-' and URL-encodes the result, so the
            // values A, B and "C 1" become "A-B-C+1".
            return URLEncoder.encode(Build.MANUFACTURER + "-" + Build.BRAND + "-" + Build.MODEL, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Build page params
     *
     * @param context
     * @param page
     * @return
     */
    public static JSONObject buildPageParams(Context context, Page page, String latString, String lonString) {
        String referer, url, longitude, latitude;
        // If either coordinate is missing, both are replaced by the saved location, so a passed
        // latitude is never paired with a saved longitude.
        if (TextUtils.isEmpty(latString) || TextUtils.isEmpty(lonString)) {
            latString = PriberixPrefs.getLocationLatitude();
            lonString = PriberixPrefs.getLocationLongitude();
        }
        if (page != null) {
            url = page.getPageUrl();
            // Both kinds of page (the framework's and the app's) keep their referer.
            referer = page instanceof BasePage ? ((BasePage) page).pageReferer
                    : page instanceof com.wm.priberix.pages.main.BasePage ? ((com.wm.priberix.pages.main.BasePage) page).pageReferer : "";
        } else {
            url = referer = "";
        }
        JSONObject clientJson = new JSONObject();
        try {
            clientJson.put("$url", url);
            clientJson.put("$referer", referer);
            // A longitude or latitude of "0" is sent as empty.
            clientJson.put("$lng", !TextUtils.isEmpty(lonString) && !lonString.equals("0") ? lonString : "");
            clientJson.put("$lat", !TextUtils.isEmpty(latString) && !latString.equals("0") ? latString : "");
            clientJson.put("$screenHeight", String.valueOf(AndroidUtil.getScreenHeight(context)));
            clientJson.put("$screenWidth", String.valueOf(AndroidUtil.getScreenWidth(context)));
            clientJson.put("$network", NetworkUtil.getNetWorkType(context));
            clientJson.put("$app_version", AppConfig.version);
            clientJson.put("$dev_type", getDeviceType(context));
            clientJson.put("$dev_platform_version", getOsVersion());
            clientJson.put("$dev_manufacturer", getDeviceModel());
            clientJson.put("$imei", GAStorageHelper.getImei());
            clientJson.put("$oaid", getOaid());
            clientJson.put("$android_id", getAndroidId(context));

            // The MAC address is fetched only while the cache is empty and the saved phone-state
            // permission value is not -1; once found, it is reused.
            if (TextUtils.isEmpty(macAddress) && PriberixPrefs.getPhoneStatePermission() != -1) {
                macAddress = AndroidUtil.getMacAddress();
            }
            clientJson.put("$mac", macAddress);
            clientJson.put("$app_notification_state", NotificationUtil.getNotificationState(context));

            // 数据埋点 请求 序列号 id
            synchronized (StatReporter.class) {
                // Reading, sending and advancing the sequence happen under one lock on
                // StatReporter.class, so two builds in this process that pass through here do not
                // get the same number. A stored 41 is sent as "41" and 42 is saved;
                // StatReporter.checkSequence can reset it to 0.
                long seq = PriberixPrefs.getLastSubmitSeq();
                DMLog.d("RequestSequence", "ST------>" + seq);
                clientJson.put("$Data_seq", String.valueOf(seq));
                PriberixPrefs.setLastSubmitSeq(seq + 1L);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return clientJson;
    }

    /**
     * Build submit params
     *
     * @param context
     * @param scene
     * @param event
     * @param priberixSource
     * @return
     */
    public static JSONObject buildEventParams(Context context, String scene, String event, String priberixSource) {
        JSONObject eventJson = new JSONObject();
        try {
            eventJson.put("$session_id", BuryPointUtil.getLatestSessionId());
            eventJson.put("$distinct_id", GAStorageHelper.getUUID());
            eventJson.put("$scene", scene);
            eventJson.put("$event", event);
            eventJson.put("$channel_id", com.umeng.analytics.AnalyticsConfig.getChannel(context));
            eventJson.put("$utm_source", getUtmSource());
            eventJson.put("$utm_id", getUtmId());
            // A non-empty source passed in takes precedence over the one saved by storeUtmParams.
            eventJson.put("$d_source", TextUtils.isEmpty(priberixSource) ? getDSource() : priberixSource);
            eventJson.put("$is_offline", StoreManager.getInstance().isOnline() ? "0" : "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eventJson;
    }

    /**
     * To JSONObject with params
     *
     * @param params
     * @return
     */
    public static JSONObject toJsonObject(HashMap<String, String> params) {
        JSONObject dataJson = new JSONObject();
        // Each entry becomes a string member; an entry whose put fails is logged and skipped, so
        // the rest still go in.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            try {
                dataJson.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return dataJson;
    }

    public static String encodeJson(JSONObject json) {
        try {

            // The JSON text is UTF-8 encoded, passed through Base64Coder and then URL-encoded so
            // it can be used as a query value; any failure gives an empty string.
            String temp = new String(Base64Coder.encode(json.toString().getBytes("UTF-8")));
            return URLEncoder.encode(temp, "UTF-8"); // 返回编码后的值
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static void saveUtm(Map<String, String> urlParams) {
        // Only the utm_source, utm_id and d_source keys are read; a null or empty map changes
        // nothing.
        if (urlParams != null && urlParams.size() > 0) {
            String utmSource = urlParams.get("utm_source");
            String utmId = urlParams.get("utm_id");
            String dSource = urlParams.get("d_source");
            storeUtmParams(utmSource, utmId, dSource);
        }
    }

    /**
     * Each value is kept in memory and in GAStorage under the "dm_simba_storage.sys." prefix, but
     * only when non-empty, so an empty value never clears one saved before.
     */
    public static void storeUtmParams(String utmSource, String utmId, String dSource) {
        if (!TextUtils.isEmpty(utmSource)) {
            StatParams.utmSource = utmSource;
            GAStorage.getInstance().set("dm_simba_storage.sys." + "utm_source", utmSource);
        }
        if (!TextUtils.isEmpty(utmId)) {
            StatParams.utmId = utmId;
            GAStorage.getInstance().set("dm_simba_storage.sys." + "utm_id", utmId);
        }
        if (!TextUtils.isEmpty(dSource)) {
            StatParams.dSource = dSource;
            GAStorage.getInstance().set("dm_simba_storage.sys." + "d_source", dSource);
        }
    }

    public static String getUtmSource() {
        // Loaded from GAStorage while the field is null, so a value stored in an earlier run is
        // picked up after a restart.
        if (utmSource == null) {
            utmSource = GAStorage.getInstance().get("dm_simba_storage.sys." + "utm_source");
        }
        return utmSource;
    }

    public static String getUtmId() {
        if (utmId == null) {
            utmId = GAStorage.getInstance().get("dm_simba_storage.sys." + "utm_id");
        }
        return utmId;
    }

    public static String getDSource() {
        if (dSource == null) {
            dSource = GAStorage.getInstance().get("dm_simba_storage.sys." + "d_source");
        }
        return dSource;
    }

    public static String getDeviceIdFromManager(TelephonyManager telephonyManager) {
        // READ_PHONE_STATE 无权限或没有Sim卡 则获取为空 不获取
        String deviceId = "";
        // Without the permission value or a manager, the result is "" rather than null.
        if (PriberixPrefs.getPhoneStatePermission() == -1 || telephonyManager == null) {
            return deviceId;
        }
        deviceId = telephonyManager.getDeviceId();
        if (TextUtils.isEmpty(deviceId) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            deviceId = telephonyManager.getDeviceId(0);
        }
        return deviceId;
    }

    public static String getOrCreateUuid(Context context) {
        // Generated once and saved in PriberixPrefs, so later calls and later runs return the same
        // random UUID.
        String uuid = PriberixPrefs.getRandomUuid();
        if (TextUtils.isEmpty(uuid)) {
            uuid = java.util.UUID.randomUUID().toString();
            PriberixPrefs.setRandomUuid(uuid);
        }
        return uuid;
    }
}
