/*
 * Request body for cancelling password-free payment; it holds only the pay way, annotated with
 * PayWayState.
 */
package com.wm.priberix.business.http.param;

import com.wm.priberix.business.constants.PayWayConstants;
import com.wm.priberix.business.http.api.ApiParam;

/**
 * 取消免密支付
 */
public class FreePayUnSignParams extends ApiParam {

    public int payWay;

    public FreePayUnSignParams(@PayWayConstants.PayWayState int payWay) {
        this.payWay = payWay;
    }
}
