/*
 * Declares the authorization operations: setting up a session with token, app id, context and a
 * callback for the user's consent choices; checking a method's use and Aladdin kind; invoking such
 * an API; binding the user id; revoking a grant; and loading APIs by app version or by user.
 */
package com.priberix.gaauthentication.api;

import android.content.Context;

import com.priberix.gaauthentication.callback.AuthCallback;
import com.priberix.gaauthentication.callback.UserOperateCallback;
import com.priberix.gaauthentication.data.AuthInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Authorization of outside (web) apps to call the app's APIs for the user.
 */
public interface IGAAuth {
    void config(String token, String appId, Context context, UserOperateCallback userOperateCallback);

    HashMap<String, String> canNotUse(String methodName, String appId);

    boolean isAladdinApi(String methodName, String appId);

    void invokeAladdinApi(String methodName, HashMap<String, Object> param, AuthCallback<Object> authCallback);

    void bindUserId(String userId);

    void unAuthApi(AuthInfo authInfo, AuthCallback<String> callback);

    void loadApiInfoByAppVersion(String priberixAppId, String appVersion);

    void loadApiInfoByUserId(AuthCallback<ArrayList<AuthInfo>> authCallback);
}
