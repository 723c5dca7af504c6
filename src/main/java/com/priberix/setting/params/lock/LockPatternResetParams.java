package com.priberix.setting.params.lock;

import com.priberix.framework.network.http.ApiParam;

/**
 * Sets a new gesture pattern after the user proved the account with a code.
 */
public class LockPatternResetParams extends ApiParam {
    public String patternLock;
    public String authCode;

    public LockPatternResetParams(String patternLock, String authCode) {
        this.patternLock = patternLock;
        this.authCode = authCode;
    }
}
