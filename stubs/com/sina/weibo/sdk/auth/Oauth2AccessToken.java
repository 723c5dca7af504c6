/* Stand-in for the old Sina Weibo share SDK (com.sina.weibo.sdk), which no registry serves (the served SDK has another API):
   Weibo is never installed here, so a share is refused and no response ever comes back. */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private String mUid = "";
    private String mToken = "";
    private long mExpiresTime;

    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.mUid = bundle.getString("uid", "");
        token.mToken = bundle.getString("access_token", "");
        String expiresIn = bundle.getString("expires_in");
        if (!TextUtils.isEmpty(expiresIn)) {
            try {
                token.mExpiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
            } catch (NumberFormatException ignored) {
                token.mExpiresTime = 0;
            }
        }
        return token;
    }

    public String getUid() { return mUid; }

    public String getToken() { return mToken; }

    public long getExpiresTime() { return mExpiresTime; }
}
