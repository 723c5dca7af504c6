package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * One changed ware of a self-checkout update; type 1 by pieces, 2 by weight.
 */
public class SelfCheckoutWareParam extends ApiParam {
    public int type;
    public String freeVersion;
    public int count;
    public String uuid;
    public String wareCode;
}
