package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * Asks for the result of the instalment-pay activation (priberixDxf/queryActivateResult): the user,
 * where the query comes from (1 the cashier, 2 the mine page) and, from the cashier, the pay
 * channel and the merchant.
 */
public class PayStagesDuoXiangFuActivateResultParams extends ApiParam {
    public String userId;
    public int querySource;
    public int payChannelId;
    public String merchantCode;
}
