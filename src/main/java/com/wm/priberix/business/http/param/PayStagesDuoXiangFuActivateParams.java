package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

public class PayStagesDuoXiangFuActivateParams extends ApiParam {
    public int payWay;
    public String userId;
}
