package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

public class SelfCheckoutWareParam extends ApiParam {
    public int type;
    public String freeVersion;
    public int count;
    public String uuid;
    public String wareCode;
}
