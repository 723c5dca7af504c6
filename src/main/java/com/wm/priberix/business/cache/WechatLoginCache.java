/*
 * Stores WeChat login data in the private "wechat_login" preferences file behind a lazily created
 * singleton. saveAccessToken and saveUserInfo write into the same flat key space and both set
 * openid and unionid, so the later call's values win for those two keys. getUserInfo rebuilds a
 * WechatUserInfo from the stored keys and treats a non-empty unionid as the sign that data exists.
 */
package com.wm.priberix.business.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.priberix.framework.utils.StringUtil;
import com.wm.priberix.business.dto.WechatAccessToken;
import com.wm.priberix.business.dto.WechatUserInfo;

/**
 * 维护微信登录信息的缓存
 */
public class WechatLoginCache {
    
    private static WechatLoginCache instance;
    
    private SharedPreferences preferences;
    
    private WechatLoginCache(Context context) {
        preferences = context.getSharedPreferences("wechat_login", Context.MODE_PRIVATE);
    }
    
    public synchronized static WechatLoginCache getInstance(Context context) {
        if (instance == null) {
            instance = new WechatLoginCache(context);
        }
        
        return instance;
    }
    
    public void saveAccessToken(WechatAccessToken accessToken) {
        // Every token field is stored as a string, expires_in included. Only these keys are
        // replaced, so profile fields saved earlier stay in place.
        preferences.edit().putString("access_token", accessToken.access_token).putString("expires_in", accessToken.expires_in)
                .putString("openid", accessToken.openid).putString("refresh_token", accessToken.refresh_token)
                .putString("scope", accessToken.scope).putString("unionid", accessToken.unionid).apply();
    }
    
    public void saveUserInfo(WechatUserInfo wechatUserInfo) {
        preferences.edit().putString("city", wechatUserInfo.city).putString("country", wechatUserInfo.country)
                .putString("headimgurl", wechatUserInfo.headimgurl).putString("nickname", wechatUserInfo.nickname)
                .putString("openid", wechatUserInfo.openid).putString("province", wechatUserInfo.province)
                .putString("sex", wechatUserInfo.sex).putString("unionid", wechatUserInfo.unionid).apply();
    }
    
    public WechatUserInfo getUserInfo() {
        // If only saveAccessToken has run, unionid is set but the profile keys are not, so the
        // returned object has null city, nickname and the other profile fields.
        String unionid = preferences.getString("unionid", null);
        if (!StringUtil.isEmpty(unionid)) {
            WechatUserInfo info = new WechatUserInfo();
            info.unionid = unionid;
            info.city = preferences.getString("city", null);
            info.country = preferences.getString("country", null);
            info.headimgurl = preferences.getString("headimgurl", null);
            info.nickname = preferences.getString("nickname", null);
            info.openid = preferences.getString("openid", null);
            info.province = preferences.getString("province", null);
            info.sex = preferences.getString("sex", null);
            
            return info;
        }
        
        // Null when StringUtil.isEmpty judges the stored unionid empty.
        return null;
    }
}
