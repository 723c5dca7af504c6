package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * The one-tap sign-in request: the token of the sign-in SDK's answer (parsed from it), and what
 * the app adds: the agreement checked (authorized, instanceCode "1"), the source and properties of
 * the sign-in, and the device id.
 */
public class FlashLoginParams extends ApiParam {
    public String token;
    public String instanceCode;
    public boolean authorized;
    public String bizSource;
    public String properties;
    public String priberixAxId;
}
