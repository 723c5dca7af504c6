/*
 * Holds a single courier id, set by the only constructor; nothing else is declared.
 */
package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * 配送员主页：配送员 id
 */
public class DeliveryInfoParams extends ApiParam {
    public long deliveryId;

    public DeliveryInfoParams(long deliveryId) {
        this.deliveryId = deliveryId;
    }
}
