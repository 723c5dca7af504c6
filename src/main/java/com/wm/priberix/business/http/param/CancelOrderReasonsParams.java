package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * Asks the dictionary for the cancel reasons: dictType "4" with status "1", for a store-pickup
 * order or not, and for the order's trade type.
 */
public class CancelOrderReasonsParams extends ApiParam {
    public String dictType;
    public String status;
    public String storePickup;
    public int tradeType;

    public CancelOrderReasonsParams(String dictType, String status) {
        this.dictType = dictType;
        this.status = status;
    }

    public CancelOrderReasonsParams(String dictType, String status, String storePickup) {
        this(dictType, status);
        this.storePickup = storePickup;
    }

    public CancelOrderReasonsParams(String dictType, String status, String storePickup, int tradeType) {
        this(dictType, status, storePickup);
        this.tradeType = tradeType;
    }
}
