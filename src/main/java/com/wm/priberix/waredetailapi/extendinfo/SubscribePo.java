/*
 * Subscription data keyed by vender, store and SKU, with type and status as strings; it extends
 * BasePo.
 */
package com.wm.priberix.waredetailapi.extendinfo;

import com.priberix.framework.network.http.BasePo;

public class SubscribePo extends BasePo {

    public String subscribeType;
    public String venderId;
    public String storeId;
    public String skuId;
    public String subscribeStatus;
}
