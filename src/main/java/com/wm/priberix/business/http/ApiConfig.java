package com.wm.priberix.business.http;

/**
 * The endpoint groups under the name the screens import: every group of
 * {@link com.wm.priberix.business.http.api.ApiEndpoints} is reachable as ApiConfig.Group and as
 * ApiConfig.ApiEndpoints.Group.
 */
public class ApiConfig extends com.wm.priberix.business.http.api.ApiEndpoints {

    public static class ApiEndpoints extends com.wm.priberix.business.http.api.ApiEndpoints {
    }
}
