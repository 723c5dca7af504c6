/*
 * Request body for changing a pattern lock, with the current pattern in oldPatternLock and its
 * replacement in newPatternLock.
 */
package com.wm.priberix.business.http.param.lock;

import com.wm.priberix.business.http.api.ApiParam;

public class LockPatternModifyParams extends ApiParam {
    public String oldPatternLock;
    public String newPatternLock;

    public LockPatternModifyParams(String oldPatternLock, String newPatternLock) {
        this.oldPatternLock = oldPatternLock;
        this.newPatternLock = newPatternLock;
    }
}
