/*
 * Builds the field map sent with a client request. generateParams fills in the function id, the
 * parameter JSON and device, app, network and screen details, and getClientRequestParam adds a
 * signature under signKey. The signature digests the URL-encoded JSON, appends SECRET_KEY and
 * digests again. generateSignKey applies the same steps to a JSON string the caller already holds.
 */
package com.wm.priberix.business.http.param;

import android.content.Context;
import android.os.Build;

import com.wm.priberix.AppConfig;
import com.wm.priberix.business.device.DeviceIdUtil;
import com.wm.priberix.business.http.api.ApiParam;
import com.wm.priberix.business.util.DensityUtil;
import com.wm.priberix.business.util.HashUtil;
import com.wm.priberix.business.util.NetworkUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能概要：封装客户端请求参数
 */
public class ApiClientRequestParams extends ApiParam {
    private static final String SECRET_KEY = "SIGN_SECRET_PLACEHOLDER";
    private static final String FUNCTION_ID = "functionId";
    private static final String PARAMS = "params";
    private static final String DEVICE_ID = "deviceId";
    private static final String SIGN_KEY = "signKey";
    private static final String PLATFORM = "platform";
    private static final String APP_VERSION = "appVersion";
    private static final String DEVICE = "device";
    private static final String SYS_VERSION = "sysVersion";
    private static final String NETWORK_TYPE = "networkType";
    private static final String APP_NAME = "appName";
    private static final String SCREEN = "screen";

    /**
     * Serializing params twice gives the same text both times, so the signed string matches the
     * "params" entry unless the object changes between the two calls.
     */
    public static Map<String, String> getClientRequestParam(Context context, String functionId, ApiParam params) {
        Map<String, String> paramsMap = generateParams(context, functionId, params.toJson(params));
        try {
            // Example: the JSON {"pwd":"a"} URL-encodes to %7B%22pwd%22%3A%22a%22%7D, which is
            // digested, suffixed with SECRET_KEY and digested again.
            paramsMap.put(SIGN_KEY, HashUtil.digest(HashUtil.digest(URLEncoder.encode(params.toJson(params), "UTF-8")) + SECRET_KEY));
        } catch (Exception e) {
            e.printStackTrace();
            // If the charset overload throws, the one-argument overload supplies the text to sign,
            // using the platform default encoding.
            paramsMap.put(SIGN_KEY, HashUtil.digest(HashUtil.digest(URLEncoder.encode(params.toJson(params))) + SECRET_KEY));
        }
        return paramsMap;
    }

    /**
     * The caller must pass exactly the JSON string sent as params for this signature to match;
     * only the signature is returned.
     */
    public static String generateSignKey(Context context, String functionId, String params) {
        Map<String, String> paramsMap = generateParams(context, functionId, params);
        String signKey;
        try {
            signKey = HashUtil.digest(HashUtil.digest(URLEncoder.encode(params, "UTF-8")) + SECRET_KEY);
        } catch (Exception e) {
            e.printStackTrace();
            signKey = HashUtil.digest(HashUtil.digest(URLEncoder.encode(params)) + SECRET_KEY);
        }
        return signKey;
    }

    private static Map<String, String> generateParams(Context context, String functionId, String params) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put(FUNCTION_ID, functionId);
        paramsMap.put(PARAMS, params);
        paramsMap.put(DEVICE_ID, DeviceIdUtil.getDeviceId(context));
        // Platform is a fixed literal, while every other device entry is looked up again on each
        // call.
        paramsMap.put(PLATFORM, "ANDROID");
        paramsMap.put(APP_VERSION, AppConfig.version);
        paramsMap.put(DEVICE, Build.MODEL);
        paramsMap.put(SYS_VERSION, DensityUtil.getSysVersion());
        paramsMap.put(NETWORK_TYPE, NetworkUtil.getNetworkType(context));
        paramsMap.put(APP_NAME, DensityUtil.getAppName(context));
        paramsMap.put(SCREEN, DensityUtil.getScreen(context));
        return paramsMap;
    }
}
