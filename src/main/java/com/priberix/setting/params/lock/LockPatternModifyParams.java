/*
 * Carries the current and the replacement gesture pattern together in one ApiParam request, both
 * set by the constructor.
 */
package com.priberix.setting.params.lock;

import com.priberix.framework.network.http.ApiParam;

public class LockPatternModifyParams extends ApiParam {
    public String oldPatternLock;
    public String newPatternLock;

    public LockPatternModifyParams(String oldPatternLock, String newPatternLock) {
        this.oldPatternLock = oldPatternLock;
        this.newPatternLock = newPatternLock;
    }
}
