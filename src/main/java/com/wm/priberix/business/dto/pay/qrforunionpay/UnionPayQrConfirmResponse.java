/*
 * Confirm response with payee name and icon, payable and actual fees as longs, order and pay
 * types, coupons, usable and unusable card lists and card type strings, and a way to render itself
 * as JSON.
 */
package com.wm.priberix.business.dto.pay.qrforunionpay;

import com.priberix.framework.network.http.BasePo;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.wm.priberix.business.http.param.pay.UnionPayQrCouponInfo;

import java.io.Serializable;
import java.util.List;

public class UnionPayQrConfirmResponse extends BasePo implements Serializable {
    public String icon;
    public long actualFee;
    public String tradeNo;
    public int orderType;
    public int payType;
    public String name;
    public long payableFee;
    public List<UnionPayQrCouponInfo> unionPayQrCouponInfoList;
    public List<UnionPayQRCardInfo> usableCardList;
    public List<UnionPayQRCardInfo> unusableCardList;
    public List<String> bankCardTypes;

    /**
     * Creates a new Gson on every call and passes it with this object to the imported toJson
     * helper, returning that helper's string; all lists are part of this object's fields.
     */
    public String toJsonString() {
        Gson gson = new Gson();
        return NBSGsonInstrumentation.toJson(gson, this);
    }
}
