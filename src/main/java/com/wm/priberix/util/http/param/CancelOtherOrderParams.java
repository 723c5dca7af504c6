/*
 * Carries an order id for an ApiParam request, and the only constructor fixes isFront to 1.
 */
package com.wm.priberix.util.http.param;

import com.wm.priberix.util.http.ApiParam;

public class CancelOtherOrderParams extends ApiParam {

    public int isFront;
    public String orderId;

    public CancelOtherOrderParams(String orderId){
        this.orderId=orderId;
        this.isFront = 1;
    }
}
