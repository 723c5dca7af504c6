package com.wm.priberix.util.http;

/**
 * Builds the request bodies of the app API (the params object as JSON in the "params" field);
 * its ApiRequestBuilder builds those of the pay gateway.
 */
public class ApiRequestFactory {

    public static final ApiRequestFactory factory = new ApiRequestFactory();
    public static final ApiRequestFactory storeNear = factory;
    public static final ApiRequestFactory addToCart = factory;

    public Api.ApiRequestParams build(ApiParam params) {
        return new Api.ApiRequestParams(params);
    }

    public Api.ApiRequestParams buildParams(ApiParam params) {
        return build(params);
    }

    /** The pay gateway's bodies: see {@link com.wm.priberix.util.http.builder.ApiRequestBuilder}. */
    public static class ApiRequestBuilder extends com.wm.priberix.util.http.builder.ApiRequestBuilder {
    }
}
