/*
 * Request body for authorizing password-free payment, with a channel, a pay way annotated with
 * PayWayState, and the page to open once signing succeeds. The second constructor also sets
 * authCode. The store, vendor and fromAutoCharge fields stay null, and so are left out of the
 * JSON, until they are assigned.
 */
package com.wm.priberix.business.http.param;

import com.wm.priberix.business.constants.PayWayConstants;
import com.wm.priberix.business.http.api.ApiParam;

/**
 * 免密支付授权
 */
public class FreePaySignParams extends ApiParam {
    public String channel;//渠道号
    public int payWay;
    public String authCode;
    //签约生效成功后，跳转的页面
    public String returnPage;
    public String pageStoreId;
    public String pageVenderId;
    public String fromAutoCharge;

    public FreePaySignParams(String returnPage, String channel, @PayWayConstants.PayWayState int payWay) {
        this.returnPage = returnPage;
        this.channel = channel;
        this.payWay = payWay;
    }

    public FreePaySignParams(String returnPage, String channel, @PayWayConstants.PayWayState int payWay, String authCode) {
        this.returnPage = returnPage;
        this.channel = channel;
        this.payWay = payWay;
        this.authCode = authCode;
    }
}
