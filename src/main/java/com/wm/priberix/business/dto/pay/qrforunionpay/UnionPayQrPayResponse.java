/*
 * Pay response with coupons, payable and actual fees, card number, payee comments, a status, a
 * trade status and a trade number, plus a JSON rendering method.
 */
package com.wm.priberix.business.dto.pay.qrforunionpay;

import com.priberix.framework.network.http.BasePo;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.wm.priberix.business.http.param.pay.UnionPayQrCouponInfo;

import java.io.Serializable;
import java.util.List;

public class UnionPayQrPayResponse extends BasePo implements Serializable {
    public List<UnionPayQrCouponInfo> unionPayQrCouponInfoList;
    public long actualFee;
    public String bankCardNo;
    public String payeeComments;
    public int status;
    public long payableFee;
    public String tradeNo;
    public int tradeStatus;


    /**
     * Same pattern as the confirm response: a fresh default Gson per call, handed with this object
     * to the imported toJson helper, whose string is returned.
     */
    public String toJsonString() {
        Gson gson = new Gson();
        return NBSGsonInstrumentation.toJson(gson, this);
    }
}
