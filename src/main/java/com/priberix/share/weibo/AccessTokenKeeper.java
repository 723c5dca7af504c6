/*
 * Writes a Weibo token's uid, token string and absolute expiry time to private preferences, and
 * builds a token back from them. Reading turns the stored expiry into the seconds-left value that
 * Oauth2AccessToken.parseAccessToken takes in its Bundle.
 */
package com.priberix.share.weibo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token that authorization returned, in the app's preferences, so that
 * later shares reuse it.
 */
public class AccessTokenKeeper {
    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";
    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    /**
     * In preferences this key holds absolute milliseconds; in the Bundle it holds seconds left, as
     * a string.
     */
    private static final String KEY_EXPIRES_IN = "expires_in";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        // A null context or token writes nothing.
        if (context == null || token == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // apply writes to disk in the background; the in-memory preferences change at once.
        pref.edit()
                .putString(KEY_UID, token.getUid())
                .putString(KEY_ACCESS_TOKEN, token.getToken())
                .putLong(KEY_EXPIRES_IN, token.getExpiresTime())
                .apply();
    }

    /**
     * The saved token, or null when none was saved.
     */
    public static Oauth2AccessToken readAccessToken(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String token = pref.getString(KEY_ACCESS_TOKEN, "");
        // An absent or empty saved token counts as no token.
        if (token.isEmpty()) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString(KEY_UID, pref.getString(KEY_UID, ""));
        bundle.putString(KEY_ACCESS_TOKEN, token);
        long expiresTime = pref.getLong(KEY_EXPIRES_IN, 0);
        // A stored expiry of 0, which is also the default when none was saved, leaves expires_in
        // out of the Bundle.
        if (expiresTime > 0) {
            // Example: an expiry 3,600,000 ms from now gives "3600"; an expiry already past gives
            // "0".
            bundle.putString(KEY_EXPIRES_IN, String.valueOf(Math.max(0, (expiresTime - System.currentTimeMillis()) / 1000)));
        }
        return Oauth2AccessToken.parseAccessToken(bundle);
    }
}
