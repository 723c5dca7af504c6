package com.wm.priberix.storage;

import android.content.Context;

import com.wm.priberix.preference.VersionPreference;

/**
 * Whether the location menu must show on the next start. Kept by {@link VersionPreference}
 * (MainActivity clears it when a store is chosen); this class hands on to it.
 */
public class StatePrefs {

    private static StatePrefs instance;

    private final VersionPreference prefs;

    private StatePrefs(Context context) {
        prefs = VersionPreference.getInstance(context);
    }

    public static synchronized StatePrefs getInstance(Context context) {
        if (instance == null) {
            instance = new StatePrefs(context.getApplicationContext());
        }
        return instance;
    }

    public void setState(boolean state) {
        prefs.setMustShowLocMenu(state);
    }
}
