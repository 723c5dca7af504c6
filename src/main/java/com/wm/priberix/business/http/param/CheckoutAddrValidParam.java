/*
 * Request parameter for checking a delivery address: it holds store, vendor and business ids, the
 * delivery coordinates, the trade type, the third-level area and the sale type, all set once by
 * the constructor.
 */
package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

public class CheckoutAddrValidParam extends ApiParam {
    public String storeId;
    public String venderId;
    public String businessId;
    public double deliveryLatitude;
    public double deliveryLongitude;
    public String orderTradeType;
    public String areaId3;
    public String saleType;

    /**
     * Arguments map one to one in declared order, with latitude before longitude.
     */
    public CheckoutAddrValidParam(String storeId, String venderId, String businessId, double deliveryLatitude, double deliveryLongitude, String orderTradeType, String areaId3, String saleType) {
        this.storeId = storeId;
        this.venderId = venderId;
        this.businessId = businessId;
        this.deliveryLatitude = deliveryLatitude;
        this.deliveryLongitude = deliveryLongitude;
        this.orderTradeType = orderTradeType;
        this.areaId3 = areaId3;
        this.saleType = saleType;
    }
}
