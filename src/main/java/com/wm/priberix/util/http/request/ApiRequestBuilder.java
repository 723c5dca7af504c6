package com.wm.priberix.util.http.request;

/**
 * The cashier screen's name of {@link com.wm.priberix.util.http.builder.ApiRequestBuilder}: bodies
 * of the pay gateway's calls.
 */
public class ApiRequestBuilder extends com.wm.priberix.util.http.builder.ApiRequestBuilder {
}
