package com.wm.priberix.business.http.param;

import java.util.List;
import java.util.ArrayList;

import com.priberix.framework.network.http.ApiParam;

/**
 * Updates the self-checkout cart of a store with the changed wares.
 */
public class SelfCheckoutUpdateParam extends ApiParam {
    public String dynamicParams;
    public int simple;
    public String tempId;
    public long storeId;
    public List<SelfCheckoutWareListParam> wareList = new ArrayList<>();
}
