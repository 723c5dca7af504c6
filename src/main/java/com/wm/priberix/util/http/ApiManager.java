/*
 * Keeps one process-wide HttpUtils client, created with a 25000 ms connection timeout, and sends
 * ApiRequest objects through it. send is asynchronous and leaves the response to the request's own
 * OnCallBack. sendSyn blocks and handles the reply inline. A "0000" code delivers the parsed data
 * field. A "0011" code logs the user out and opens the login screen. Any other code is passed to
 * the listener as an error with the server's message and code. The client and context are static
 * and are set only on the first getInstance call.
 */
package com.wm.priberix.util.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.ResponseStream;
import com.wm.priberix.activity.MainActivity;
import com.wm.priberix.activity.my.UserLoginActivity;
import com.wm.priberix.base.MyApplication;
import com.wm.priberix.cart.CartFragment;
import com.wm.priberix.util.DMLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 网络请求管理类
 * 
 */
public class ApiManager {
    private static final String TAG = "ApiManager";
    private static HttpUtils mHttpUtils;
    private static Context mCtx;

    private static ApiManager sInstance;

    /**
     * Synchronized so that concurrent first calls create only one instance and client; ctx is read
     * only on that first call and ignored afterwards.
     */
    public static synchronized ApiManager getInstance(Context ctx) {
        if (sInstance == null) {
            sInstance = new ApiManager();
            mHttpUtils = new HttpUtils(25000);
            // 兼容https请求证书
            try {
                // If the SSL factory cannot be configured, the error is only logged and the client
                // keeps its default socket setup.
                SSLSocketFactory msf = SSLSocketFactory.getSocketFactory();
                mHttpUtils.configSSLSocketFactory(msf);
            } catch (Exception e) {
                DMLog.e(TAG, "HTTPS 设置异常!!!!!");
                e.printStackTrace();
            }

            // The application context is kept instead of ctx, so no Activity is held by this
            // static field.
            mCtx = ctx.getApplicationContext();
        }
        return sInstance;
    }

    /**
     * 异步发送http请求
     * 
     * @param mRequest
     */
    public <T> void send(ApiRequest<T> mRequest) {
        // Returns at once; success and failure arrive later on the request's OnCallBack, which
        // applies the same code handling as sendSyn.
        mHttpUtils.send(mRequest.mMethod, mRequest.mUrl, mRequest.mRequestParams,
                mRequest.mOnCallBack);
    }

    /**
     * 同步请求
     * 
     * @param mRequest
     */
    public <T> void sendSyn(ApiRequest<T> mRequest) {
        try {
            // Blocks the calling thread until the response is read, so on Android it must not be
            // called from the main thread.
            ResponseStream responseStream = mHttpUtils.sendSync(mRequest.mMethod, mRequest.mUrl,
                    mRequest.mRequestParams);
            String res = responseStream.readString();
            DMLog.e(TAG, res);
            JSONObject resJson = null;
            try {
                resJson = JSONObject.parseObject(res);
            } catch (Exception e) {
                DMLog.e(TAG, e.getMessage());
                // A body that is not valid JSON is reported with code -2, unlike -1 for transport
                // failures below.
                mRequest.mOnResultListener.onResultError("网络异常", -2);
                return;
            }

            // The code is compared as a string, so "0000" matches but a numeric 0 would not.
            if ("0000".equals(resJson.getString("code"))) {
                mRequest.mOnResultListener.onResult(JSONObject.parseObject(
                        resJson.getString("data"), mRequest.mClazz));
            } else if ("0011".equals(resJson.getString("code"))) {
                // 清除登录用户信息
                ((MyApplication) mCtx.getApplicationContext()).clearUserInfo();
                List<Activity> activities = ((MyApplication) mCtx.getApplicationContext()).activities;
                List<Activity> tempAct = new ArrayList<Activity>();
                // Activities other than MainActivity are finished and collected first, then
                // removed after the loop, because removing by index inside the loop would skip
                // entries.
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
                // NEW_TASK is needed because mCtx is the application context, not an Activity.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mCtx.startActivity(mIntent);
            } else {
                // The code string is converted to an int for the listener; for example, "1002" is
                // passed as 1002.
                mRequest.mOnResultListener.onResultError(resJson.getString("result"),
                        resJson.getIntValue("code"));
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception in the exchange, including I/O and parse errors not caught above, ends
            // here as code -1.
            mRequest.mOnResultListener.onResultError("网络异常,请稍后再试", -1);
        }
    }

}
