/*
 * Request body pairing a pattern lock string with a type; type is a primitive, so it always
 * appears in the JSON, even when 0.
 */
package com.wm.priberix.business.http.param.lock;

import com.wm.priberix.business.http.api.ApiParam;

public class LockPatternParams extends ApiParam {
    public int type;
    public String patternLock;

    public LockPatternParams(int type,String patternLock){
        this.type = type;
        this.patternLock = patternLock;
    }

}
