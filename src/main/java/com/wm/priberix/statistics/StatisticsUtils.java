/*
 * Collects device, network, user and location details and reports them as one GET request to a
 * boot-statistics endpoint. startSubmitBootInfo asks the shared LocUtil for a fix, and both its
 * success and error callbacks end in submitBootInfo. submitBootInfo builds the query parameters
 * from the private helpers and hands them to submit. Each helper reads one system or app source
 * and falls back to an empty string or a default code when data is missing.
 */
package com.wm.priberix.statistics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.amap.api.location.AMapLocation;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.AnalyticsConfig;
import com.wm.priberix.base.MyApplication;
import com.wm.priberix.dto.LoginResultBean1;
import com.wm.priberix.util.AndroidUtil;
import com.wm.priberix.util.DMLog;
import com.wm.priberix.util.LocUtil;
import com.wm.priberix.util.NetWorkUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

public class StatisticsUtils {

    //app激活接口
    private final static String STAT_BOOT = "https://stats.example/app/app_boot";
    static private String TAG = StatisticsUtils.class.getName();

    /**
     * 提交激活信息
     */
    public static void submitBootInfo(Context context, String latitude, String longitude) {
        // Every value goes in as a query string parameter, because submit sends a GET.
        RequestParams param = new RequestParams();
        param.addQueryStringParameter("version", AndroidUtil.getAppVersionName(context));
        param.addQueryStringParameter("device_type", getOSType(context));
        param.addQueryStringParameter("device_os", getOSVersion());
        param.addQueryStringParameter("manufacturer_type", getModel());
        param.addQueryStringParameter("net_type", getNetWorkType(context));  //网络类型(wifi=1，2g =2，3g/4g=3，其他=4)
        param.addQueryStringParameter("uuid", getUUID(context));
        param.addQueryStringParameter("channel_id", AnalyticsConfig.getChannel(context));
        param.addQueryStringParameter("phone_number", getPhoneNumber(context));
        param.addQueryStringParameter("imei", getImei(context));
        // These are empty strings when location failed (see the onError callback in
        // startSubmitBootInfo).
        param.addQueryStringParameter("latitude", latitude);
        param.addQueryStringParameter("longitude", longitude);
        submit(STAT_BOOT, param);
    }


    /**
     * 定位 并 提交激活信息
     */
    public static void startSubmitBootInfo(final Context context) {
        // The LocUtil singleton holds a single listener, so this replaces any listener registered
        // before and only this one gets the next result.
        LocUtil.getInstance().setOnLocListener(new LocUtil.OnLocListener() {
            public void onResult(double longitude, double latitude, String addr, String street, AMapLocation amapLocation) {
                submitBootInfo(context, Double.toString(latitude), Double.toString(longitude));
            }

            public void onError(int code, String msg) {
                // A failed fix still reports boot info, just with empty coordinates.
                submitBootInfo(context, "", "");
            }
        });
        // Start must follow setOnLocListener; otherwise a quick callback could reach the
        // previously registered listener.
        LocUtil.getInstance().start(context);
    }

    private static String getPhoneNumber(Context context) {
        String userPhoneNumber = "";
        // Casts the application context to MyApplication. Returns "" when no user is stored or the
        // stored phone is empty.
        LoginResultBean1 userInfo = ((MyApplication) context.getApplicationContext()).getUserInfo(); // 获取存储的用户信息
        if (userInfo != null && !TextUtils.isEmpty(userInfo.phone)) {
            userPhoneNumber = userInfo.phone;
        }
        return userPhoneNumber;
    }

    /**
     * 获取IMEI值
     *
     * @need android.permission.READ_PHONE_STATE
     */
    public static String getImei(Context context) {
        TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
        // A null device ID becomes "", so the parameter is never null.
        String imei = mTelephonyMgr.getDeviceId();
        if (imei == null)
            imei = "";
        return imei;
    }

    final static private String NETWORK_WIFI = "1";
    final static private String NETWORK_2G = "2";
    final static private String NETWORK_3G_4G = "3";
    final static private String NETWORK_OTHER = "4";

    /**
     * 获取网络状况
     */
    private static String getNetWorkType(Context context) {
        // The result stays "4" when there is no active network, when the type is neither Wi-Fi nor
        // mobile, or when the mobile class matches no case in the switch below.
        String strNetworkType = NETWORK_OTHER;
        ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                strNetworkType = NETWORK_WIFI;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // The class returned by NetWorkUtils is compared with the TelephonyManager
                // constants in the cases; any other value leaves the default "4".
                int mobileNetType = NetWorkUtils.getNetworkClass(networkInfo.getSubtype());
                switch (mobileNetType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        strNetworkType = NETWORK_2G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        strNetworkType = NETWORK_3G_4G;
                        break;
                }
            }
        }
        return strNetworkType;
    }

    /**
     * 获取系统版本号
     */
    private static String getOSVersion() {
        String encode;
        try {
            // Encoded as UTF-8 for the query string; if encoding throws, the value falls back to
            // "".
            encode = URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encode = "";
        }
        return encode;
    }

    /**
     * 获取设备标识号用来做为设备唯一标记
     */
    private static String getUUID(Context context) {
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        final String tmDevice, tmSerial, androidId;
        // Prefixing "" turns a null result into the text "null", so a missing ID still hashes to a
        // fixed value instead of throwing.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // The high 64 bits are the Android ID hash. The low 64 bits are the device ID hash shifted
        // into the upper half, OR'd with the SIM serial hash. The same three inputs give the same
        // UUID on every run.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        return deviceUuid.toString();
    }

    private static String getOSType(Context context) {
        String deviceType;
        DisplayMetrics dm = context.getResources().getDisplayMetrics(); //取得窗口属性
        double widthPixels = Math.pow(dm.widthPixels, 2);
        double heightPixels = Math.pow(dm.heightPixels, 2);
        double x = Math.sqrt(widthPixels + heightPixels);
        // The pixel diagonal divided by 160 × density approximates the screen size in inches. For
        // example, 1080×1920 at density 3.0 gives about 2203 / 480 ≈ 4.6, so the result is
        // "aphone". Anything above 7.0 is "apad".
        double y = x / (160 * dm.density);
        if (y > 7.0) {
            deviceType = "apad";
        } else {
            deviceType = "aphone";
        }
        return deviceType;
    }

    //获取手机型号和系统信息
    private static String getModel() {
        // Brand, model and display build string are joined with hyphens, then URL-encoded as
        // UTF-8, with "" if encoding fails.
        String tel_model = Build.BRAND + "-" + Build.MODEL + "-" + Build.DISPLAY;
        String encode;
        try {
            encode = URLEncoder.encode(tel_model, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encode = "";
        }
        return encode;
    }

    //提交数据上传
    private static void submit(final String api, RequestParams params) {
        // A new HttpUtils is created for each call, so the cache expiry set next applies to this
        // request only.
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(10000);//缓存10000毫秒内不在请求此api
        // onFailure is empty and onStart/onLoading do nothing, so the only trace this leaves is
        // the debug log on success.
        http.send(HttpRequest.HttpMethod.GET,
                api,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        DMLog.d(TAG, "submit to [" + api + "]success");
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                    }
                }
        );
    }
}
