/*
 * Keeps one session string under a single key in a private SharedPreferences file. Saving
 * overwrites the previous value and clearing removes it.
 */
package com.priberix.module.im.pages.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.priberix.module.im.api.SessionStorage;

/**
 * 把 IM 客户端的会话保存在 SharedPreferences 中
 */
public class IMSessionStorage implements SessionStorage {

    private static final String PREFS = "priberix_im_session";
    private static final String KEY = "session";

    private final SharedPreferences prefs;

    public IMSessionStorage(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public void saveSession(String sessionContext) {
        // apply updates the in-memory value at once and writes to disk in the background, so
        // getSession sees the new value right after this call.
        prefs.edit().putString(KEY, sessionContext).apply();
    }

    @Override
    public String getSession() {
        return prefs.getString(KEY, null);
    }

    @Override
    public void clearSession() {
        prefs.edit().remove(KEY).apply();
    }
}
