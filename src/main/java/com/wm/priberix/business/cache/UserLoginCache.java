/*
 * Keeps the user's phone and login type in the private "user_login" preferences file behind a
 * lazily created singleton. Writes use apply, so each call returns before the disk write ends.
 */
package com.wm.priberix.business.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 维护用户登录信息的缓存
 */
public class UserLoginCache {
    
    public static final String TAG = UserLoginCache.class.getSimpleName();
    
    private static UserLoginCache instance;
    
    private SharedPreferences preferences;
    
    private UserLoginCache(Context context) {
        preferences = context.getSharedPreferences("user_login", Context.MODE_PRIVATE);
    }
    
    public synchronized static UserLoginCache getInstance(Context context) {
        if (instance == null) {
            instance = new UserLoginCache(context);
        }
        
        return instance;
    }
    
    public void setPhone(String phone) {
        preferences.edit().putString("phone", phone).apply();
    }

    public void setPassword(String password) {
        preferences.edit().remove("password").apply();
    }
    
    public String getPassword() { return preferences.getString("password", null); }

    public String getPhone() {
        // Null when no phone has been saved.
        return preferences.getString("phone", null);
    }
    
    public void setLoginType(int loginType) {
        preferences.edit().putInt("login_type", loginType).apply();
    }
    
    public int getLoginType() {
        // 0 when no login type has been saved.
        return preferences.getInt("login_type", 0);
    }
    
    public void clearAll() {
        // Removes every key in the user_login file at once, including phone and login_type.
        preferences.edit().clear().apply();
    }
}
