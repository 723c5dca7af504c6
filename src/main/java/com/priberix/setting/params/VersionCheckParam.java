/*
 * Version check request: installed version name, the fixed platform ANDROID and the light app
 * type, sent by VersionCheckManager as JSON.
 */
package com.priberix.setting.params;

import com.priberix.framework.network.http.ApiParam;

public class VersionCheckParam extends ApiParam {
    public String version;
    public String platform = "ANDROID";
    /** 0: the app itself; others: a light app */
    public int lightAppType;

    public VersionCheckParam(String version, int lightAppType) {
        this.version = version;
        this.lightAppType = lightAppType;
    }
}
