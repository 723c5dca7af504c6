/*
 * Builds the form parameters for a signed API call: a set of device and app fields, the JSON body,
 * and an MD5-based signature. getClientRequestParam serializes the ApiParam and passes that JSON
 * to generateParams for the common fields. It then stores the signature under "signKey".
 * generateSignKey returns only the signature, for a JSON string the caller has already serialized.
 */
package com.priberix.framework.network.http;

import android.content.Context;
import android.os.Build;

import com.priberix.framework.preference.GAStorageHelper;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.MD5enc;
import com.priberix.framework.utils.NetworkUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ApiClientRequestParams extends ApiParam {
    private static final String SECRET_KEY = "SECRET_KEY_PLACEHOLDER";  //密钥

    private static final String FUNCTION_ID = "functionId";
    private static final String PARAMS = "params";
    private static final String DEVICE_ID = "deviceId";
    private static final String PLATFORM = "platform";
    private static final String APP_VERSION = "appVersion";
    private static final String DEVICE = "device";
    private static final String SYS_VERSION = "sysVersion";
    private static final String NETWORK_TYPE = "networkType";
    private static final String APP_NAME = "appName";
    private static final String SCREEN = "screen";
    private static final String SIGN_KEY = "signKey";


    /**
     * The signature is computed over the JSON that toJson produces here, the same string
     * generateParams puts under "params". The returned map therefore holds eleven entries, ten
     * common fields plus signKey.
     */
    public static Map<String, String> getClientRequestParam(Context mContext, String functionId, ApiParam paramsJson) {
        Map<String, String> requestParam = generateParams(mContext, functionId, paramsJson.toJson(paramsJson));
        //生成签名
        try {
            // signKey = MD5(MD5(urlEncode(json, UTF-8)) + SECRET_KEY). For example, the JSON
            // {"a":1} is first encoded to %7B%22a%22%3A1%7D, then hashed, suffixed with the key
            // and hashed again.
            String temp = MD5enc.MD5_2(URLEncoder.encode(paramsJson.toJson(paramsJson), "UTF-8")) + SECRET_KEY;
            temp = MD5enc.MD5_2(temp);
            requestParam.put(SIGN_KEY, temp);
        } catch (Exception e) {
            // The fallback repeats the same two-pass hash but uses the one-argument encode, which
            // relies on the platform default charset instead of naming UTF-8.
            e.printStackTrace();
            String temp = MD5enc.MD5_2(URLEncoder.encode(paramsJson.toJson(paramsJson))) + SECRET_KEY;
            temp = MD5enc.MD5_2(temp);
            requestParam.put(SIGN_KEY, temp);
        }
        return requestParam;
    }

    public static String generateSignKey(Context mContext, String functionId, String paramsJson) {
        generateParams(mContext, functionId, paramsJson);
        String signKey = "";
        //生成签名
        try {
            // Same two-pass scheme as getClientRequestParam, so both methods give the same signKey
            // for the same JSON string.
            String temp = MD5enc.MD5_2(URLEncoder.encode(paramsJson, "UTF-8")) + SECRET_KEY;
            signKey = MD5enc.MD5_2(temp);

        } catch (Exception e) {
            e.printStackTrace();
            String temp = MD5enc.MD5_2(URLEncoder.encode(paramsJson)) + SECRET_KEY;
            signKey = MD5enc.MD5_2(temp);
        }
        return signKey;
    }


    /**
     * Each call builds a new HashMap, so callers may add entries such as signKey without affecting
     * other requests. platform is always the literal "ANDROID".
     */
    private static Map<String, String> generateParams(Context mContext, String functionId, String paramsJson) {
        Map<String, String> params = new HashMap<>();
        params.put(FUNCTION_ID, functionId);
        params.put(PARAMS, paramsJson);
        params.put(DEVICE_ID, GAStorageHelper.getUUID());
        params.put(PLATFORM, "ANDROID");
        params.put(APP_VERSION, AndroidUtil.getVersionName(mContext));
        params.put(DEVICE, Build.MODEL);
        params.put(SYS_VERSION, AndroidUtil.getSysVersion());
        params.put(NETWORK_TYPE, NetworkUtil.getNetWorkType(mContext));
        params.put(APP_NAME, AndroidUtil.getAppName(mContext));
        params.put(SCREEN, AndroidUtil.getScreenSize(mContext));
        return params;
    }
}
