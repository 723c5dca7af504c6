package com.wm.priberix.util.http.builder;

/**
 * The account screens' name of {@link ApiRequestBuilder}: bodies of the pay gateway's calls
 * (build(context, functionId, params)).
 */
public class PayParamBuilder extends ApiRequestBuilder {
}
