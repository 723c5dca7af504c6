package com.priberix.setting.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.wm.priberix.preference.Global;

/**
 * Per user: how many wrong gesture attempts are left today and when that count was last written.
 */
public class LockPatternPreference {
    private static final String PREF = "LockPatternPreference";
    private static final int DEFAULT_COUNTER = 10;
    private static LockPatternPreference mInstance;
    private final SharedPreferences mPreferences;

    private LockPatternPreference(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }

    public static synchronized LockPatternPreference getInstance() {
        if (mInstance == null) {
            mInstance = new LockPatternPreference(Global.getContext());
        }
        return mInstance;
    }

    public void saveLockPatternInfo(String userId, int counter, long time) {
        mPreferences.edit()
                .putInt("counter_" + userId, counter)
                .putLong("time_" + userId, time)
                .apply();
    }

    /**
     * The attempts left (the full 10 of LockPatternCounter when nothing was saved).
     */
    public int getUserCounter(String userId) {
        return mPreferences.getInt("counter_" + userId, DEFAULT_COUNTER);
    }

    public long getUserTime(String userId) {
        return mPreferences.getLong("time_" + userId, 0);
    }
}
