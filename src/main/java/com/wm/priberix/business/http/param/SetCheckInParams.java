package com.wm.priberix.business.http.param;

import com.wm.priberix.business.http.api.ApiParam;

/**
 * Sets the sign-in (check-in) reminder; opera is passed on unchanged.
 */
public class SetCheckInParams extends ApiParam {
    public int opera;

    public SetCheckInParams(int opera) {
        this.opera = opera;
    }
}
