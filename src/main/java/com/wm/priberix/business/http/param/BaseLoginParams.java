package com.wm.priberix.business.http.param;

import com.wm.priberix.business.http.api.ApiParam;

/**
 * Fields as the callers read them.
 */
public class BaseLoginParams extends ApiParam {
}
