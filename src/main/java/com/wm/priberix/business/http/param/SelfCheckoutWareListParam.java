package com.wm.priberix.business.http.param;

import java.util.List;
import java.util.ArrayList;

import com.priberix.framework.network.http.ApiParam;

/**
 * The changed wares of one store in a self-checkout update.
 */
public class SelfCheckoutWareListParam extends ApiParam {
    public long storeId;
    public List<SelfCheckoutWareParam> wares = new ArrayList<>();
    public int scanSource;
}
