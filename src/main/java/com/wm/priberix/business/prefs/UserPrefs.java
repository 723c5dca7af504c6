package com.wm.priberix.business.prefs;

import android.content.Context;

import com.wm.priberix.business.cache.PrefsHelper;

/**
 * The user's display choices kept in the app's preferences: the category browse mode (detail or
 * flash) and which guides have been shown.
 */
public class UserPrefs extends PrefsHelper {

    private static UserPrefs instance;

    public static UserPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new UserPrefs();
        }
        return instance;
    }

    public boolean isDetailMode() {
        return getBooleanOrDefault("browse_detail_mode", true);
    }

    public void setDetailMode(boolean detailMode) {
        putBoolean("browse_detail_mode", detailMode);
    }

    public boolean isGuideShown(int guide) {
        return getBoolean("guide_shown_" + guide);
    }

    public void setGuideShown(int guide, boolean shown) {
        putBoolean("guide_shown_" + guide, shown);
    }
}
