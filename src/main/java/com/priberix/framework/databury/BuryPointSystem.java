/*
 * Snapshots device, app and location details into public string fields, which Gson writes as the
 * $system object of each event. Each value is read once, when a BuryPointData is built, from the
 * storage helper, the Android utilities or the stored session counters.
 */
package com.priberix.framework.databury;

import android.content.Context;
import android.text.TextUtils;

import com.priberix.framework.BuildInfoHelper;
import com.priberix.framework.other.INoConfuse;
import com.priberix.framework.preference.GAStorageHelper;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.NotificationUtil;

public class BuryPointSystem implements INoConfuse {
    public String imei; //设备唯一标识 IMEI
    public String mac;//MAC地址
    public String user_agent;//采集设备的UA
    public String dev_type;// 设备类型
    public String dev_platform;//设备平台
    public String dev_platform_version;//平台版本
    public String dev_manufacturer;//设备厂商
    public String android_id; //AndroidId
    public String app_version;//app版本
    public String channel_id;//渠道 id
    public String dev_network_type;//设备网络类型
    public String lat;//纬度
    public String lng;//经度
    public String getlng_time;//获取经纬度时间
    public String first_session_time; //应用第一次启动时间
    public String session_count; //当前应用会话累积次数
    public String app_notification_state;//APP 通知开关状态
    public String oaid;//OAID
    public String screen_width;// 屏幕宽 ,单位：px
    public String screen_height;// 屏幕长,单位：px
    public String dev_carrier;// 运营商

    /**
     * BuryPointData passes the application context here; the version, id, screen, network and
     * notification readings all depend on it.
     */
    protected BuryPointSystem(Context context) {
        app_version = AndroidUtil.getVersionName(context);
        // On the first call after install, getFirstSessionTime stores the current time, so the
        // first event fixes this value for later events.
        first_session_time = BuryPointUtil.getFirstSessionTime();
        session_count = String.valueOf(BuryPointUtil.getSessionCount());
        imei = GAStorageHelper.getImei();
        oaid = GAStorageHelper.getOAID();
        android_id = AndroidUtil.getAndroidID(context);
        // The MAC address is read only once a privacy version other than -1 has been stored; until
        // then an empty string is sent.
        if (GAStorageHelper.getUserPrivacyVersion() != -1) {
            mac = AndroidUtil.getMacAddress();
        } else {
            mac = "";
        }
        user_agent = AndroidUtil.getUserAgent(context);
        dev_type = AndroidUtil.getOSType(context);
        dev_platform = "Android";
        dev_platform_version = AndroidUtil.getOSVersion();
        dev_manufacturer = AndroidUtil.getManufacturer();
        lat = GAStorageHelper.getLocationLatitude();
        lng = GAStorageHelper.getLocationLongitude();
        getlng_time = GAStorageHelper.getLocationTime();
        channel_id = BuildInfoHelper.getInstance().getChannelId();
        // The screen sizes are sent as decimal strings of the pixel counts.
        screen_height = String.valueOf(AndroidUtil.getScreenHeight(context));
        screen_width = String.valueOf(AndroidUtil.getScreenWidth(context));
        dev_carrier = NetworkUtil.getSimOperatorName(context);
        dev_network_type = NetworkUtil.getNetWorkType(context);
        app_notification_state = NotificationUtil.getNotificationState(context);
    }
}
