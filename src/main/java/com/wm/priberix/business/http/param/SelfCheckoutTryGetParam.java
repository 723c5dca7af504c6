package com.wm.priberix.business.http.param;

import com.priberix.framework.network.http.ApiParam;

/**
 * Looks up a scanned ware code for the self-checkout cart of a store.
 */
public class SelfCheckoutTryGetParam extends ApiParam {
    public String dynamicParams;
    public int count;
    public String freeVersion;
    public long storeId;
    public String tempId;
    public String wareCode;
    public int scanSource;
}
