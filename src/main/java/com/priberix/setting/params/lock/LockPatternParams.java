package com.priberix.setting.params.lock;

import com.priberix.framework.network.http.ApiParam;

/**
 * Opens (operateType 1) or verifies/closes (2) the gesture lock with the pattern's MD5.
 */
public class LockPatternParams extends ApiParam {
    public int operateType;
    public String patternLock;

    public LockPatternParams(int operateType, String patternLock) {
        this.operateType = operateType;
        this.patternLock = patternLock;
    }
}
