package com.wm.priberix.views.my.lock;

import com.priberix.setting.view.lock.LockPatternVerifyUtil;

/**
 * Whether the gesture must be verified again, under the names the mine pages use; the setting
 * module's {@link LockPatternVerifyUtil} keeps it (a verified gesture holds for the interval).
 */
public class GestureLockStore {

    private static final GestureLockStore sInstance = new GestureLockStore();

    public static GestureLockStore getInstance() {
        return sInstance;
    }

    public void onVerifySuccess() {
        LockPatternVerifyUtil.getInstance().verifyPatternSuccess();
    }

    /** A new, changed or closed pattern: the next entry verifies again. */
    public void onPatternLockChanged() {
        LockPatternVerifyUtil.getInstance().reset();
    }
}
