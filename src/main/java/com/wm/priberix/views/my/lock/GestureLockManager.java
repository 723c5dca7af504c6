package com.wm.priberix.views.my.lock;

import com.priberix.setting.view.lock.LockPatternCounter;

/**
 * The daily count of wrong gesture attempts under the names the mine pages use; the setting
 * module's {@link LockPatternCounter} keeps it.
 */
public class GestureLockManager {

    private static final GestureLockManager sInstance = new GestureLockManager();

    public static GestureLockManager getInstance() {
        return sInstance;
    }

    /** Attempts left at the given time; 0 means locked out. */
    public int getRemainingTimes(long time) {
        return LockPatternCounter.getInstance().getRemainCounter(time);
    }

    /** Counts a wrong attempt; returns the attempts left (0 = locked out). */
    public int recordError(long time) {
        return LockPatternCounter.getInstance().verifyFail(time);
    }

    public void clearErrorTimes() {
        LockPatternCounter.getInstance().verifySuccess();
    }
}
