package com.priberix.address.param;

/**
 * The address module's name of the checkout address check request (same fields as the business one).
 */
public class CheckoutAddrValidParam extends com.wm.priberix.business.http.param.CheckoutAddrValidParam {

    public CheckoutAddrValidParam(String storeId, String venderId, String businessId, double deliveryLatitude, double deliveryLongitude, String orderTradeType, String areaId3, String saleType) {
        super(storeId, venderId, businessId, deliveryLatitude, deliveryLongitude, orderTradeType, areaId3, saleType);
    }
}
