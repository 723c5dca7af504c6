package com.wm.priberix.util.http.builder;

import android.content.Context;

import com.priberix.framework.network.http.ApiClientRequestParams;
import com.wm.priberix.util.http.Api;
import com.wm.priberix.util.http.ApiParam;

import java.util.Map;

/**
 * Request bodies of the pay gateway: the function called (functionId), the params as JSON and the
 * client's signed common fields, as the page-based app sends them (ApiClientRequestParams).
 */
public class ApiRequestBuilder {

    public static Api.ApiRequestParams build(Context context, String functionId, ApiParam params) {
        Api.ApiRequestParams requestParams = new Api.ApiRequestParams();
        Map<String, String> fields = ApiClientRequestParams.getClientRequestParam(context, functionId, params);
        for (Map.Entry<String, String> field : fields.entrySet()) {
            requestParams.addBodyParameter(field.getKey(), field.getValue());
        }
        return requestParams;
    }

    public static Api.ApiRequestParams buildParams(Context context, String functionId, ApiParam params) {
        return build(context, functionId, params);
    }
}
