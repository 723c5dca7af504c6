/*
 * Sends a push client ID to the server only when the ID or the user's login state has changed
 * since the last bind. bindClientId compares against the application's cached client ID and
 * against boundUserType, and postClientId makes the request. Only a successful response updates
 * boundUserType, so after a failed request the next call tries again.
 */
package com.wm.priberix.business.util;

import android.text.TextUtils;

import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.wm.priberix.PriberixApplication;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.http.param.BindClientIdParam;
import com.wm.priberix.business.user.UserInfoPo;
import com.wm.priberix.business.user.UserManager;

public class ClientIdBinder {
    /**
     * Login state recorded at the last successful bind. It starts at 0, which getUserLoginState
     * never returns, so the first call always posts.
     */
    private static int boundUserType;

    /**
     * clientId must not be null, since equals is called on it.
     */
    public static void bindClientId(String clientId) {
        String cachedClientId = PriberixApplication.getApplicationLike().getClientid();
        if (boundUserType != getUserLoginState() || !clientId.equals(cachedClientId)) {
            postClientId(clientId);
        }
    }

    private static void postClientId(String clientId) {
        BindClientIdParam param = new BindClientIdParam(clientId);
        RequestManager.getInstance().post(ApiConfig.ApiEndpoints.BindAliasUrls.bindAliasSingleUrl, param.toJsonString(), BasePo.class, new RequestListener<BasePo>() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess(BasePo loadedObject) {
                // Records the login state when the response arrives, not the state when the
                // request was sent.
                boundUserType = getUserLoginState();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Returns 1 when there is no user or the token is empty, and 2 otherwise.
     */
    private static int getUserLoginState() {
        UserInfoPo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo == null || TextUtils.isEmpty(userInfo.token)) {
            return 1;
        } else {
            return 2;
        }
    }
}
