package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * Parameters of the add-on items (凑单) request: what to reach (type and value, such as a
 * promotion or free delivery), the store and business, the chosen filter chip, the order
 * (orderField, orderFieldType) and the paging offset.
 */
public class AddOnItemParams extends ApiParam {
    public String type;
    public String value;
    public String businessType;
    public String storeId;
    public String venderId;
    public String filterType;
    public int orderField;
    public int orderFieldType;
    public int offset;
}
