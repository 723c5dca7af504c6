/*
 * Every reader and writer goes through getPreference, which opens one private preferences file on
 * first use and caches it in a static field. setContext swaps the context and clears that cache,
 * so the next call reopens the file from the new context. Writers use apply, so a change is
 * visible to readers at once and reaches disk in the background.
 */
package com.priberix.framework.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.priberix.appframework.base.AndroidUtils;

/**
 * The framework's preferences file: typed readers and writers of its values.
 */
public class SharedPrefsHelper {

    private static final String PREFERENCE_NAME = "priberix_framework";

    private static SharedPreferences preferences;
    private static Context context;

    /**
     * The context whose preferences are used (the Application's by default).
     */
    public static synchronized void setContext(Context c) {
        // The application context is kept rather than the one passed in, so this static field does
        // not hold on to an activity; a null argument makes the next open fall back to
        // AndroidUtils.getApplication.
        context = c == null ? null : c.getApplicationContext();
        // Dropping the cached file makes getPreference reopen it from the context just set.
        preferences = null;
    }

    /**
     * Synchronized like setContext, so the null check and the open happen once even when threads
     * race, and never while the context is being swapped.
     */
    public static synchronized SharedPreferences getPreference() {
        if (preferences == null) {
            // A context from setContext wins; otherwise the application from AndroidUtils is used.
            Context c = context != null ? context : AndroidUtils.getApplication();
            preferences = c.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public static void setKeyValue(String key, String value) {
        getPreference().edit().putString(key, value).apply();
    }

    public static void setKeyValue(String key, boolean value) {
        getPreference().edit().putBoolean(key, value).apply();
    }

    public static void setKeyValue(String key, int value) {
        getPreference().edit().putInt(key, value).apply();
    }

    public static void setKeyValue(String key, long value) {
        getPreference().edit().putLong(key, value).apply();
    }

    public static void setKeyValue(String key, float value) {
        getPreference().edit().putFloat(key, value).apply();
    }

    /**
     * A missing key reads as an empty string, not null.
     */
    public static String getValue(String key) {
        return getPreference().getString(key, "");
    }

    public static String getValue(String key, String defValue) {
        return getPreference().getString(key, defValue);
    }

    public static boolean getValueBoolean(String key) {
        return getPreference().getBoolean(key, false);
    }

    public static boolean getValueBoolean(String key, boolean defaultValue) {
        return getPreference().getBoolean(key, defaultValue);
    }

    public static int getValueInt(String key, int defValue) {
        return getPreference().getInt(key, defValue);
    }

    public static long getValueLong(String key, long defValue) {
        return getPreference().getLong(key, defValue);
    }

    public static float getValueFloat(String key, float defValue) {
        return getPreference().getFloat(key, defValue);
    }

    public static void removeValue(String key) {
        getPreference().edit().remove(key).apply();
    }
}
