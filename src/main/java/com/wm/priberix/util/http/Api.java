package com.wm.priberix.util.http;

import com.lidroid.xutils.http.RequestParams;

/**
 * Base of the activity-based app's endpoint registry (ApiData): the request parameters every call
 * sends. A request body is the params object as JSON in the "params" field, the way the signed
 * calls of the page-based app send it.
 */
public class Api {

    public static class ApiRequestParams extends RequestParams {
        /** The store the request is about; when empty, ApiRequest sends the stored store. */
        public String storeId;
        public String venderId;

        public ApiRequestParams() {
        }

        public ApiRequestParams(ApiParam params) {
            if (params != null) {
                addBodyParameter("params", params.toJsonString());
            }
        }

        /** An upload: the file, and the address (url) that receives it. */
        public ApiRequestParams(String url, java.io.File file) {
            addBodyParameter("url", url);
            addBodyParameter("file", file);
        }

        public String getStoreId() {
            return storeId;
        }

        public String getVenderId() {
            return venderId;
        }
    }
}
