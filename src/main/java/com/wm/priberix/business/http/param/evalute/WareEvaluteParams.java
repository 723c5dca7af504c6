package com.wm.priberix.business.http.param.evalute;

import com.priberix.framework.network.http.ApiParam;

/**
 * Asks for the ware evaluation page's data (getWareDetailRate) of one order; the second value is
 * the kind of rating asked for, sent as given ("1" from WaresEvaluatePage).
 */
public class WareEvaluteParams extends ApiParam {

    public String orderId;
    public String type;

    public WareEvaluteParams(String orderId, String type) {
        this.orderId = orderId;
        this.type = type;
    }
}
