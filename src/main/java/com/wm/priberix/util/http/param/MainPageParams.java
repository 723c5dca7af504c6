/*
 * Carries a timestamp string for the main page request.
 */
package com.wm.priberix.util.http.param;

import com.wm.priberix.util.http.ApiParam;

public class MainPageParams extends ApiParam {

    public String timestamp;
    public MainPageParams(String timestamp) {
        this.timestamp = timestamp;
    }
}
