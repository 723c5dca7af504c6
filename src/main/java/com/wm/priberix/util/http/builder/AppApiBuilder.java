package com.wm.priberix.util.http.builder;

import com.wm.priberix.util.http.Api;
import com.wm.priberix.util.http.ApiParam;

/**
 * Request bodies of the app API: the params object as JSON in the "params" field.
 */
public class AppApiBuilder {

    public static Api.ApiRequestParams build(ApiParam params) {
        return new Api.ApiRequestParams(params);
    }
}
