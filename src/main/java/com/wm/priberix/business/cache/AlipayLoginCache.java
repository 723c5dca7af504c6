/*
 * Stores the result status and auth code from an Alipay authorization login in the private
 * "alipay_login" preferences file, behind a lazily created singleton. saveLoginResult writes both
 * keys in one edit. saveResultStatus changes only the status and keeps any auth code stored
 * earlier.
 */
package com.wm.priberix.business.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 维护支付宝授权登录的缓存
 */
public class AlipayLoginCache {
    
    private static AlipayLoginCache instance;
    
    private SharedPreferences preferences;
    
    private AlipayLoginCache(Context context) {
        preferences = context.getSharedPreferences("alipay_login", Context.MODE_PRIVATE);
    }
    
    public synchronized static AlipayLoginCache getInstance(Context context) {
        if (instance == null) {
            instance = new AlipayLoginCache(context);
        }
        
        return instance;
    }
    
    public String getResultStatus() {
        // Null when no status has been saved; getAuthCode behaves the same way for its key.
        return preferences.getString("resultstatus", null);
    }
    
    public String getAuthCode() {
        return preferences.getString("authcode", null);
    }
    
    public void saveLoginResult(String resultStatus, String authCode) {
        preferences.edit().putString("resultstatus", resultStatus).putString("authcode", authCode).apply();
    }
    
    public void saveResultStatus(String resultStatus) {
        preferences.edit().putString("resultstatus", resultStatus).apply();
    }
}
