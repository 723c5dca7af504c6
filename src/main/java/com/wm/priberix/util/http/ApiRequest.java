/*
 * Builds one HTTP call for ApiManager and interprets its JSON reply. The method is always set to
 * POST. All request headers are attached in the constructor. These are store and vendor ids, a
 * login token when present, and app, platform, system, device and channel details. Because the
 * headers are added to the params object, params must already hold any store id when the request
 * is constructed, and the caller's object is changed. The inner OnCallBack reads the reply's
 * "code" field. "0000" parses "data" into mClazz, "0011" forces a logout to the login screen, and
 * other codes become listener errors.
 */
package com.wm.priberix.util.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.AnalyticsConfig;
import com.wm.priberix.activity.MainActivity;
import com.wm.priberix.activity.my.UserLoginActivity;
import com.wm.priberix.base.MyApplication;
import com.wm.priberix.preference.LoginPreference;
import com.wm.priberix.cart.CartFragment;
import com.wm.priberix.dto.LoginResultBean1;
import com.wm.priberix.dto.StoreInfo;
import com.wm.priberix.preference.Store;
import com.wm.priberix.util.AndroidUtil;
import com.wm.priberix.util.DMLog;
import com.wm.priberix.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络请求 封装类 无论是get 还是post 都作为post请求数据返回类型都是json 数据
 * 
 */
public class ApiRequest<T> {

    /**
     * Sent on every request as the apiVersion header.
     */
    public static final String API_VERSION_VALUE = "1.3.0";

    /**
     * Class that the reply's "data" field is parsed into before onResult is called.
     */
    public final Class<T> mClazz;
    public OnCallBack mOnCallBack;
    public HttpRequest.HttpMethod mMethod;
    public Api.ApiRequestParams mRequestParams;
    public final OnResultListener<T> mOnResultListener;
    public String mUrl;
    private Context mCtx;
    public final static String TAG = "ApiRequest";

    public ApiRequest(Context ctx, String url, Class<T> clazz,
            OnResultListener<T> onResultListener) {
        this(ctx, url, clazz, null, onResultListener);
    }

    public ApiRequest(Context ctx, String url, Class<T> clazz, Api.ApiRequestParams requestParams,
            OnResultListener<T> onResultListener) {
        mClazz = clazz;
        mOnResultListener = onResultListener;
        mCtx = ctx;
        mMethod = HttpRequest.HttpMethod.POST;
        mUrl = url;

        // An inner (non-static) class, so the callback uses this request's listener, target class,
        // context and URL.
        mOnCallBack = new OnCallBack();

        if (requestParams == null) {
            // With no params supplied, an empty set is created so that the headers below can still
            // be attached.
            mRequestParams = new Api.ApiRequestParams();
        } else {
            mRequestParams = requestParams;
        }

        // 附加公共头部
        if (!TextUtils.isEmpty(mRequestParams.getStoreId())) {
            mRequestParams.addHeader("storeId", mRequestParams.getStoreId());
            mRequestParams.addHeader("venderId", mRequestParams.getVenderId());
            DMLog.e("ApiRequest", "门店id:  from  mRequestParams:" + mRequestParams.getStoreId());
        } else {
            // Falls back to the saved store only when the params carry no store id; if the saved
            // id is empty too, neither storeId nor venderId is sent.
            StoreInfo storeInfo = Store.getInstance(ctx).getStoreInfo();

            if (!StringUtil.isEmpty(storeInfo.storeId)) {
                mRequestParams.addHeader("storeId", storeInfo.storeId);
                mRequestParams.addHeader("venderId", storeInfo.venderId);
                DMLog.e("ApiRequest", "门店id:  from  mRequestParams:" + storeInfo.storeId);
            }
        }
        // The token header is added only when login info exists, so logged-out requests go without
        // it.
        LoginResultBean1 user = LoginPreference.getInstance(ctx).getUserInfo();
        if (user != null) {
            mRequestParams.addHeader("token", user.token);
        }

        mRequestParams.addHeader("apiVersion", API_VERSION_VALUE);
        mRequestParams.addHeader("platform", "ANDROID");
        mRequestParams.addHeader("version", AndroidUtil.getAppVersionName(mCtx));
        mRequestParams.addHeader("sysVersion", AndroidUtil.getVersion());
        mRequestParams.addHeader("device", AndroidUtil.getUserAgent());
        // The channel value is read from the analytics SDK configuration.
        mRequestParams.addHeader("channelId", AnalyticsConfig.getChannel(mCtx));

        DMLog.e(TAG, "地址:" + url);
        DMLog.e(TAG, "请求类型:" + mMethod);

    }

    /**
     * Without a listener of its own the request is still sent, and its result is dropped.
     */
    public ApiRequest(Context ctx, String url, Class<T> clazz, Api.ApiRequestParams requestParams) {
        // Both methods ignore their arguments.
        this(ctx, url, clazz, requestParams, new OnResultListener<T>() {
            @Override
            public void onResult(T result) {
            }

            @Override
            public void onResultError(String message, int code) {
            }
        });
    }

    /**
     * Receives the asynchronous result from HttpUtils when the request is sent through
     * ApiManager.send.
     */
    public class OnCallBack extends RequestCallBack<String> {

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {

            DMLog.e(TAG, "返回:" + mUrl + "\n" + responseInfo.result);
            JSONObject resJson = null;
            try {
                resJson = JSONObject.parseObject(responseInfo.result);
            } catch (Exception e) {
                DMLog.e(TAG, e.getMessage());
            }
            // -2 marks a body that could not be parsed as JSON (or was empty), as distinct from -1
            // for transport failures.
            if (resJson == null) {
                mOnResultListener.onResultError("网络异常", -2);
                return;
            }

            // Example: {"code":"0000","data":{...}} parses data into mClazz; the match is on the
            // string "0000", not a number.
            if ("0000".equals(resJson.getString("code"))) {

                mOnResultListener.onResult(JSONObject.parseObject(resJson.getString("data"),
                        mClazz));

            } else if ("0011".equals(resJson.getString("code"))) {
                // 清除登录用户信息
                ((MyApplication) mCtx.getApplicationContext()).clearUserInfo();

                List<Activity> activities = ((MyApplication) mCtx.getApplicationContext()).activities;

                List<Activity> tempAct = new ArrayList<Activity>();
                // Keeps MainActivity but refreshes its cart fragment at index 2 and broadcasts the
                // login-state change; every other tracked activity is finished, then removed from
                // the list after the loop.
                for (int i = 0; i < activities.size(); i++) {
                    if (activities.get(i) instanceof MainActivity) {
                        ((CartFragment) ((MainActivity) activities.get(i)).mFragments[2])
                                .showLoad();
                        mCtx.sendBroadcast(new Intent("com.wm.priberix.ACTION_UPDTE_USER_LOGIN_STATE"));
                    } else {
                        activities.get(i).finish();
                        tempAct.add(activities.get(i));
                    }
                }
                activities.removeAll(tempAct);
                Toast.makeText(mCtx, "登录超时", Toast.LENGTH_SHORT)
                        .show();
                Intent mIntent = new Intent(mCtx, UserLoginActivity.class);
                // NEW_TASK is required because the login screen may be started from the
                // application context.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mCtx.startActivity(mIntent);
            } else {
                // Any other code goes to the listener with the server's "result" text; for
                // example, code "1002" arrives as 1002.
                mOnResultListener.onResultError(resJson.getString("result"),
                        resJson.getIntValue("code"));
            }

        }

        @Override
        public void onFailure(HttpException error, String msg) {

            DMLog.e(TAG, "msg: " + msg);
            DMLog.e(TAG, "error：" + error.getMessage());
            // Transport failures always reach the listener with code -1 and a fixed message.
            mOnResultListener.onResultError("网络异常，请稍后再试", -1);

        }
    }
}
