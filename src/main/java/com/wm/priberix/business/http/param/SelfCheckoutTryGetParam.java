package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

public class SelfCheckoutTryGetParam extends ApiParam {
    public String dynamicParams;
    public int count;
    public String freeVersion;
    public long storeId;
    public String tempId;
    public String wareCode;
    public int scanSource;
}
