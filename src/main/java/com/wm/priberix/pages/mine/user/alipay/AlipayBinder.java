/*
 * Runs the Alipay authorization flow: it asks the server for a signed request string, runs the
 * SDK's AuthTask on a pool thread, and returns the result map to the binder's Handler. The request
 * code travels in Message.what and chooses what a successful result does: code 1001 logs in
 * through UserManager with the given bizSource and properties, while code 1000 posts a bind
 * request with the current profile. Both paths first store the Alipay user id and auth code in
 * UserManager and AlipayLoginCache. Only a successful bind request reports back through
 * AuthCallback2.
 */
package com.wm.priberix.pages.mine.user.alipay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.ToastUtil;
import com.wm.priberix.business.cache.AlipayLoginCache;
import com.wm.priberix.business.dto.AlipaySignInfo;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.http.param.BindAlipayParams;
import com.wm.priberix.business.user.UserInfoPo;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.ThreadPoolManager;

import java.lang.ref.SoftReference;
import java.util.Map;

public class AlipayBinder {
    private final Activity activity;
    private AuthCallback2 callback;
    /**
     * Created with the no-argument constructor, so it uses the Looper of the thread that builds
     * the binder; the results posted from the pool thread are handled on that thread.
     */
    private Handler handler = new AuthHandler(this);

    public AlipayBinder(Activity activity) {
        this.activity = activity;
    }

    /**
     * When no user is loaded, a new UserInfoPo is made, so the Alipay fields are always stored;
     * the same pair also goes to the login cache.
     */
    private void saveAlipayBinding(String alipayUserId, String authCode) {
        UserInfoPo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null) {
            userInfo = new UserInfoPo();
        }
        userInfo.setAlipayUserId(alipayUserId);
        userInfo.setAlipayAuthCode(authCode);
        UserManager.getInstance().setUserInfo(userInfo);

        AlipayLoginCache.getInstance(activity).saveLoginResult(alipayUserId, authCode);
    }

    /**
     * The profile fields are copied only when user info exists; otherwise only the auth code and
     * user id are filled.
     */
    private void submitAlipayBind(String alipayUserId, String authCode) {
        UserInfoPo userInfo = UserManager.getInstance().getUserInfo();
        BindAlipayParams bindAlipayParams = new BindAlipayParams();
        bindAlipayParams.authCode = authCode;
        bindAlipayParams.alipayUserId = alipayUserId;
        if (userInfo != null) {
            bindAlipayParams.bindChannel = userInfo.bindChannel;
            bindAlipayParams.bindSource = userInfo.bindSource;
            bindAlipayParams.headImgUrl = userInfo.iconImage;
            bindAlipayParams.nickName = userInfo.nickname;
            bindAlipayParams.sex = userInfo.gender;
        }

        RequestManager.getInstance().post(ApiConfig.LoginUrls.bindThirdAppUserUrl,
                bindAlipayParams.toJsonString(), BasePo.class, new RequestListener<BasePo>() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onError(String code, String message) {
                // On failure the server message is shown and the callback is not called.
                ToastUtil.showAlertToast(activity, message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(BasePo po) {
                ToastUtil.showSuccessToast(activity, "绑定支付宝成功", Toast.LENGTH_SHORT);
                // The callback fires only here, after the server accepts the bind request.
                if (callback != null) {
                    callback.onBindSuccess();
                }
            }
        });
    }

    /**
     * Code 1001 sends a successful result to saveAlipayInfo, with bizSource and properties carried
     * through the message bundle.
     */
    public void startAlipayBind(final String bizSource, final String properties) {
        requestSignInfo(1001, bizSource, properties);
    }

    /**
     * Code 1000 with empty extras sends a successful result to submitAlipayBind.
     */
    public void startAlipayAuth() {
        requestSignInfo(1000, "", "");
    }

    private void requestSignInfo(final int requestCode, final String bizSource, final String properties) {
        // Posted with no body; a null response ends the flow without any message to the user.
        RequestManager.getInstance().post(ApiConfig.LoginUrls.generalAlipaySignUrl,
                null, AlipaySignInfo.class, new RequestListener<AlipaySignInfo>() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onError(String code, String message) {
                ToastUtil.showAlertToast(activity, message, Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(AlipaySignInfo po) {
                if (po != null) {
                    authAndSend(po.data, activity, requestCode, bizSource, properties);
                }
            }
        });
    }

    private void authAndSend(final String signData, final Activity authActivity, final int requestCode, final String bizSource, final String properties) {
        // authV2 blocks until the user finishes in the Alipay UI, so it runs off the calling
        // thread and hands its result back through the handler.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                DMLog.i("signdata===" + signData);
                AuthTask authTask = new AuthTask(authActivity);

                Map<String, String> result = authTask.authV2(signData, true);
                // the result carries the auth code, so its contents are not logged
                DMLog.i("auth----result received");
                // The request code goes in what and the raw result map in obj; AuthHandler reads
                // both back.
                Message msg = handler.obtainMessage();
                msg.what = requestCode;
                msg.obj = result;
                Bundle bundle = new Bundle();
                bundle.putString("bizSource", bizSource);
                bundle.putString("properties", properties);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
    }

    public void setAuthCallback(AuthCallback2 callback) {
        this.callback = callback;
    }

    public interface AuthCallback2 {
        void onBindSuccess();
    }




    /**
     * Holds the binder softly; if the binder has been collected, the result is dropped without any
     * toast.
     */
    static class AuthHandler extends Handler {
        private SoftReference<AlipayBinder> activityRef;

        public AuthHandler(AlipayBinder alipayBinder) {
            this.activityRef = new SoftReference<>(alipayBinder);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AlipayBinder alipayBinder = activityRef.get();
            if (alipayBinder != null) {

                AlipayAuthResult alipayAuthResult = new AlipayAuthResult((Map<String, String>) msg.obj, true);
                String resultStatus = alipayAuthResult.getResultStatus();
                // resultStatus 为“9000”且result_code 为“200”则代表授权成功
                if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(alipayAuthResult.getResultCode(), "200")) {
                    String authCode = alipayAuthResult.getAuthCode();
                    alipayBinder.saveAlipayBinding(alipayAuthResult.getAlipayUserId(), authCode);
                    // Only 1001 takes the login path; any other request code, 1000 in this class,
                    // posts the bind request.
                    if (1001 == msg.what) {
                        String bizSource = "";
                        String properties = "";
                        if (msg != null && msg.getData() != null) {
                            Bundle bundle = msg.getData();
                            bizSource = bundle.getString("bizSource", "");

                            properties = bundle.getString("properties", "");
                        }
                        alipayBinder.saveAlipayInfo(alipayAuthResult.getAlipayUserId(), authCode, bizSource, properties);
                    } else {
                        alipayBinder.submitAlipayBind(alipayAuthResult.getAlipayUserId(), authCode);
                    }

                } else if (TextUtils.equals(resultStatus, "6001")) {
                    ToastUtil.showAlertToast(alipayBinder.activity, "用户取消", Toast.LENGTH_SHORT);
                } else {
                    // 其他状态值则为授权失败
                    ToastUtil.showAlertToast(alipayBinder.activity, "授权失败", Toast.LENGTH_SHORT);

                }
            }
        }


    }

    /**
     * Hands the pair and the caller's extras to UserManager's Alipay login.
     */
    private void saveAlipayInfo(String userId, String authCode, String bizSource, String properties) {
        UserManager.getInstance().loginByAlipay(userId, authCode, bizSource, properties);
    }

}
