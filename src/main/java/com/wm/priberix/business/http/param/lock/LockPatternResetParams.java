/*
 * Request body for resetting a pattern lock, sending a pattern together with a verification code
 * rather than an old pattern.
 */
package com.wm.priberix.business.http.param.lock;

import com.wm.priberix.business.http.api.ApiParam;

public class LockPatternResetParams extends ApiParam {

    public String patternLock;
    public String authCode;

    public LockPatternResetParams(String patternLock, String authCode) {
        this.patternLock = patternLock;
        this.authCode = authCode;
    }
}
