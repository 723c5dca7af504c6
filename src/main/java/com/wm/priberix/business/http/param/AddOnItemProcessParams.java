package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * Parameters of the add-on progress request: what to reach (type and value), the store and
 * business, and the guest cart id.
 */
public class AddOnItemProcessParams extends ApiParam {
    public String type;
    public String value;
    public String businessType;
    public String storeId;
    public String venderId;
    public String cartId;
}
