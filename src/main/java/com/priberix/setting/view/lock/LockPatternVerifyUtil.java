/*
 * Tracks whether the lock-screen gesture must be verified again. A successful verification
 * suppresses checks until a configurable interval has passed since that success. The interval
 * comes from UserManagerRunService, and 0 means 30 minutes. Once the interval has passed, the flag
 * stays set until the next success or reset.
 */
package com.priberix.setting.view.lock;

import com.priberix.framework.module.UserManagerRunService;

/**
 * 锁屏手势密码校验，校验成功后在间隔时间内不再校验
 */

public class LockPatternVerifyUtil {

    /**
     * 是否需要验证手势密码
     */
    private boolean needVerifyPatternLock = true;
    /**
     * The time of the last success. It is 0 after reset, so any interval counts as elapsed.
     */
    private long sLastVerifySuccessTime = 0;

    private LockPatternVerifyUtil() {}

    public static LockPatternVerifyUtil getInstance() {
        return LockPatternVerifyUtil.VerifyLockPatternHolder.instance;
    }

    public boolean needVerifyPatternLock() {
        if (needVerifyPatternLock) {
            return true;
        } else {
            long interval = UserManagerRunService.getInstance().getPatternInterval();//为0时默认30分钟
            if (interval == 0) {
                // 30 * 60 * 1000 = 1,800,000 ms.
                interval = 30 * 60 * 1000;
            }
            // Math.abs also forces verification when the clock has moved back by more than the
            // interval.
            if (Math.abs(System.currentTimeMillis() - sLastVerifySuccessTime) > interval) {
                needVerifyPatternLock = true;
            }
        }
        return needVerifyPatternLock;
    }

    public void verifyPatternSuccess() {
        needVerifyPatternLock = false;
        sLastVerifySuccessTime = System.currentTimeMillis();
    }

    public void reset() {
        needVerifyPatternLock = true;
        sLastVerifySuccessTime = 0;
    }

    private static class VerifyLockPatternHolder {
        private static LockPatternVerifyUtil instance = new LockPatternVerifyUtil();
    }
}
