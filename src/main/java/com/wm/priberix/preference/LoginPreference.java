/*
 * Persists the logged-in user's profile in the private "user_login" preference file through a
 * singleton. updateUser writes seventeen fields of a LoginResultBean1 in one commit, getUserInfo
 * rebuilds the bean from the same keys, and onLogout erases them all. The stored token acts as the
 * login flag: getUserInfo yields a bean only while a token is present. The key names in the two
 * methods must therefore stay in step.
 */
package com.wm.priberix.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.wm.priberix.dto.LoginResultBean1;

/**
 * 登录信息存放，包括用户名、密码、Token，使用{@link SharedPreferences}来存取数据。
 * 返回结果的数据结构为{@link LoginResultBean1}
 */
public class LoginPreference {

    public static final String TAG = LoginPreference.class.getSimpleName();
    
    public static final String USER_LOGIN = "user_login";

    private static LoginPreference mInstance;
    private SharedPreferences mPreferences;

    private LoginPreference(Context context) {
        mPreferences = context.getSharedPreferences(USER_LOGIN,
                Context.MODE_PRIVATE);
    }
    
    /**
     * The first caller's context opens the preference file; contexts passed in later calls are
     * ignored.
     */
    public synchronized static LoginPreference getInstance(Context context) {
        if (null == mInstance) {
            mInstance = new LoginPreference(context);
        }
        return mInstance;
    }

    public void updateUser(LoginResultBean1 user) {
        // All keys go in one commit, so a reader never sees a mix of old and new profile values. A
        // null field removes its key, so if user.token is null the user reads as logged out
        // afterwards.
        mPreferences.edit()
                .putString("token", user.token)
                .putString("loginId", user.loginId)
                .putString("password", user.password)
                .putString("phone", user.phone)
                .putString("nickname", user.nickname)
                .putString("iconImage", user.iconImage)
                .putString("gender", user.gender)
                .putString("birthday", user.birthday)
                .putString("realName", user.realName)
                .putString("sjCardNum", user.sjCardNum)
                .putString("maritalStatus", user.maritalStatus)
                .putString("email", user.email)
                .putString("created", user.created)
                .putString("modified", user.modified)
                .putString("status", user.status)
                .putString("yn", user.yn)
                .putString("photoUrl", user.photoUrl)
                .commit();
    }

    public LoginResultBean1 getUserInfo() {
        String token = mPreferences.getString("token", null);
        LoginResultBean1 bean = null;
        // Returns null when no token is stored, e.g. after onLogout; even when a bean is returned,
        // its other fields may each be null.
        if (token != null) {
            bean = new LoginResultBean1();
            bean.token = token;
            bean.loginId = mPreferences.getString("loginId", null);
            bean.password = mPreferences.getString("password", null);
            
            bean.phone = mPreferences.getString("phone", null);
            bean.nickname = mPreferences.getString("nickname", null);
            bean.iconImage = mPreferences.getString("iconImage", null);
            bean.gender = mPreferences.getString("gender", null);
            bean.birthday = mPreferences.getString("birthday", null);
            bean.realName = mPreferences.getString("realName", null);
            bean.sjCardNum = mPreferences.getString("sjCardNum", null);
            bean.maritalStatus = mPreferences.getString("maritalStatus", null);
            bean.email = mPreferences.getString("email", null);
            bean.created = mPreferences.getString("created", null);
            bean.modified = mPreferences.getString("modified", null);
            bean.status = mPreferences.getString("status", null);
            bean.yn = mPreferences.getString("yn", null);
            bean.photoUrl = mPreferences.getString("photoUrl", null);
        }
        return bean;
    }

    public void onLogout() {
        // Clears the whole file, which removes the token and so makes getUserInfo return null.
        mPreferences.edit().clear().commit();
    }
}
