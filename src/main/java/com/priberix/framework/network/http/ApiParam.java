package com.priberix.framework.network.http;

/**
 * Base of the request bodies (the framework's name of the business ApiParam): public fields,
 * sent as JSON by {@link #toJsonString()}.
 */
public class ApiParam extends com.wm.priberix.business.http.api.ApiParam {
}
