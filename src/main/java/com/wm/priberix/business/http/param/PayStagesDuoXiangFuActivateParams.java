package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * Activates instalment pay for the user and pay way.
 */
public class PayStagesDuoXiangFuActivateParams extends ApiParam {
    public int payWay;
    public String userId;
}
