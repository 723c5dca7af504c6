/*
 * Holds the first info request's fields as public strings, all set once by the constructor.
 * TradePresent serialises it with toJsonString only when no earlier answer with requestData is
 * available.
 */
package com.priberix.trade.netmodule;

import com.priberix.framework.network.http.ApiParam;

/**
 * 首次进入结算页时 /tramodue/info 的请求：结算模板 id、卖场业态、当前收货地址（id、经纬度、地址名、区划码）。
 * 之后的加载发送上次应答的 requestData（见 TradePresent）。
 */
public class TradeInfoFirstEnterParams extends ApiParam {
    public String tramodueId;
    public String storeBusiness;
    public String addressId;
    public String latitude;
    public String longitude;
    public String snippet;
    public String adCode;

    /**
     * The arguments are stored as given, with no checks.
     */
    public TradeInfoFirstEnterParams(String tramodueId, String storeBusiness, String addressId, String latitude,
                                     String longitude, String snippet, String adCode) {
        this.tramodueId = tramodueId;
        this.storeBusiness = storeBusiness;
        this.addressId = addressId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.snippet = snippet;
        this.adCode = adCode;
    }
}
