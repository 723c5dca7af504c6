package com.wm.priberix.business.http.param;

import com.wm.priberix.business.http.api.ApiParam;

/**
 * Fields every sign-in request carries: where the sign-in started and its extra properties.
 */
public class BaseLoginParams extends ApiParam {
    public String bizSource;
    public String properties;
}
