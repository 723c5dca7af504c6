/*
 * Wraps a sign number for a QR query request.
 */
package com.wm.priberix.business.http.param.pay;

import com.priberix.framework.network.http.ApiParam;

public class QueryQRForUnionPayParam extends ApiParam {
    // signNum
    public String signNum;

    public QueryQRForUnionPayParam(String signNum) {
        this.signNum = signNum;
    }
}
